/*
 * Follows a job card from cutting through stitching and quality control to finishing, and lists
 * the accounts each stage offers. The fields hold the cutting and stitching accounts and the card,
 * and only cardInAMasterBundle sets them. Each test must call it before stitchingItems,
 * stitchedItems or qc, which read those fields. Most steps post the same forms the screens submit,
 * with field values copied from the rows read back from the database.
 */
package com.wellevex;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class StitchingToPackagingTest extends CutToPackTestBase {

    /**
     * Account that the card is received into in cutting.
     */
    private long cutting;
    /**
     * Account that master bundles are received into in stitching.
     */
    private long stitching;
    /**
     * Job card of the current test, read by the form and query helpers.
     */
    private long card;

    /** A posted card received in cutting with actual production 3, its bundles in one master bundle. */
    private long cardInAMasterBundle() throws Exception {
        cutting = createAccount("Cut Account", 1, false);
        stitching = createAccount("Stitch Account", 2, false);
        card = postJobCard("post", cutting, "Front", "2", "Back", "3");
        receiveInCutting(card, "3");
        return makeMasterBundle(card);
    }

    private MockHttpServletRequestBuilder stitchingItems(String production) {
        // Reads the card's single item row; the form copies its columns into the posted fields,
        // and only the production to stitch is chosen by the caller.
        Map<String, Object> item = jdbc.queryForMap("SELECT * FROM cut_to_pack.job_card_item WHERE job_card_id = ?", card);
        return postAs("/stitching/create-stitching-items").param("id", String.valueOf(card)).param("toAccountId", String.valueOf(stitching))
                .param("items[0].id", item.get("id").toString()).param("items[0].jobCardId", String.valueOf(card))
                .param("items[0].itemId", item.get("item_id").toString()).param("items[0].sku", item.get("sku").toString())
                .param("items[0].expectedProduction", item.get("expected_production").toString())
                .param("items[0].actualProduction", item.get("actual_production").toString())
                .param("items[0].totalProduction", item.get("total_production").toString())
                .param("items[0].accountId", item.get("account_id").toString())
                .param("items[0].isSelected", "true").param("items[0].production", production);
    }

    private List<Map<String, Object>> stitchedItems() {
        // created_at is formatted to the second so it can be posted back as the createdAt form
        // field.
        return jdbc.queryForList("SELECT *, DATE_FORMAT(created_at, '%Y-%m-%d %H:%i:%s') AS created FROM cut_to_pack.stitching_offline_item WHERE job_card_id = ? ORDER BY id", card);
    }

    @Test
    void masterBundleIsReceivedIntoStitchingOutOfCutting() throws Exception {
        long master = cardInAMasterBundle();
        mvc.perform(get("/stitching/receive-inventory").with(tester())).andExpect(status().isOk()).andExpect(content().string(containsString("Stitch Account")));
        // Receiving the master bundle moves each of its bundles from the cutting account into the
        // one given.
        mvc.perform(postAs("/stitching/receive-inventory").param("master-id", String.valueOf(master)).param("account-id", String.valueOf(stitching)))
                .andExpect(flash().attribute("success", "Inventory Success Received"));
        assertThat(jdbc.queryForObject("SELECT is_received FROM cut_to_pack.master_bundle WHERE id = ?", Boolean.class, master)).isTrue();
        // The two IN legs from reception come first; then, for each bundle, an OUT leg leaving 0
        // in cutting and an IN leg giving 1 in stitching.
        assertThat(jdbc.queryForList("SELECT CONCAT(l.type, ' ', l.account_id, ' ', l.balance) FROM cut_to_pack.inventory_transaction_leg l"
                + " JOIN cut_to_pack.bundle b ON b.id = l.parent_document_id AND l.parent_document_type = 'BUNDLE' WHERE b.job_card_id = ? ORDER BY l.id", String.class, card))
                .containsExactly("IN " + cutting + " 1.00", "IN " + cutting + " 1.00",
                        "OUT " + cutting + " 0.00", "IN " + stitching + " 1.00", "OUT " + cutting + " 0.00", "IN " + stitching + " 1.00");
        String barcode = jdbc.queryForObject("SELECT barcode FROM cut_to_pack.master_bundle WHERE id = ?", String.class, master);
        // Once received, the master shows up only when the search asks for received masters.
        mvc.perform(get("/rest/bundles/master/search").with(tester()).param("term", barcode).param("received", "false")).andExpect(jsonPath("$", hasSize(0)));
        mvc.perform(get("/rest/bundles/master/search").with(tester()).param("term", barcode).param("received", "true")).andExpect(jsonPath("$[0].id").value(master));
    }

    @Test
    void stitchedItemsNeedReceivedBundlesStayWithinActualProductionAndCarryTheirJobCard() throws Exception {
        long master = cardInAMasterBundle();
        // Stitched items are refused while the bundles are still in cutting.
        mvc.perform(stitchingItems("2")).andExpect(flash().attribute("error", "Please Receive Bundles Against Master Bundles First to Create Finished Item"));
        mvc.perform(postAs("/stitching/receive-inventory").param("master-id", String.valueOf(master)).param("account-id", String.valueOf(stitching)));
        // Actual production is 3, so asking for 4 is refused and no item is written.
        mvc.perform(stitchingItems("4")).andExpect(flash().attribute("error", " Items cant be generated because it exceeds from limit of expected Production"));
        assertThat(stitchedItems()).isEmpty();

        mvc.perform(get("/stitching/create-stitching-items").with(tester())).andExpect(status().isOk());
        // Production 2 makes two stitched items, each with its own barcode, raises
        // total_production to 2, and puts one IN leg per item into the stitching account.
        mvc.perform(stitchingItems("2")).andExpect(flash().attribute("success", "Finished Item Created Successfully"));
        assertThat(stitchedItems()).hasSize(2).allSatisfy(item -> assertThat(item.get("barcode").toString()).matches("[A-Z0-9]{15}"));
        assertThat(jdbc.queryForObject("SELECT total_production FROM cut_to_pack.job_card_item WHERE job_card_id = ?", Integer.class, card)).isEqualTo(2);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cut_to_pack.inventory_transaction_leg WHERE parent_document_type = 'STITCHING_OFFLINE' AND type = 'IN' AND account_id = ?"
                + " AND parent_document_id IN (SELECT id FROM cut_to_pack.stitching_offline_item WHERE job_card_id = ?)", Integer.class, stitching, card)).isEqualTo(2);

        String barcode = stitchedItems().get(0).get("barcode").toString();
        mvc.perform(get("/stitching/stitching-offline-items").with(tester()).param("job-card-id", String.valueOf(card)))
                .andExpect(status().isOk()).andExpect(content().string(containsString(barcode)));
        mvc.perform(get("/rest/stitching-offline-items/search").with(tester()).param("term", barcode)).andExpect(jsonPath("$[0].jobCardId").value(card));
        byte[] pdf = mvc.perform(postAs("/stitching/generate-barcodes").param("artifactType", "StitchingOfflineItem")
                        .param("ids", stitchedItems().stream().map(item -> item.get("id").toString()).toArray(String[]::new)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        // One sticker page per stitched item posted: two ids give two pages.
        assertThat(new PdfReader(pdf).getNumberOfPages()).isEqualTo(2);

        // the last piece of the actual production takes the bundles out of the stitching account
        mvc.perform(stitchingItems("1")).andExpect(flash().attribute("success", "Finished Item Created Successfully"));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cut_to_pack.inventory_transaction_leg l JOIN cut_to_pack.bundle b ON b.id = l.parent_document_id"
                + " WHERE b.job_card_id = ? AND l.parent_document_type = 'BUNDLE' AND l.type = 'OUT' AND l.account_id = ?", Integer.class, card, stitching)).isEqualTo(2);
    }

    @Test
    void approvedItemsBecomeFinishedItemsAndAreSegregatedOrSentBackToStitching() throws Exception {
        long master = cardInAMasterBundle();
        long finishing = createAccount("Finish Account", 5, false);
        long gradeA = createAccount("Grade A Account", 6, false);
        long packing = createAccount("Pack Account", 6, true);
        mvc.perform(postAs("/stitching/receive-inventory").param("master-id", String.valueOf(master)).param("account-id", String.valueOf(stitching)));
        // All three pieces of the actual production are stitched, so there are three stitched
        // items to put through QC.
        mvc.perform(stitchingItems("3"));
        List<Map<String, Object>> stitched = stitchedItems();

        mvc.perform(get("/quality-control/qc-finished-item").with(tester())).andExpect(status().isOk());
        // Only the approved items become finished items, two here, each linked to its stitched
        // item and counted in the finishing account.
        mvc.perform(qc(finishing, stitched, "APPROVED", "APPROVED", "REJECTED")).andExpect(status().is3xxRedirection());
        List<Map<String, Object>> finished = jdbc.queryForList("SELECT *, DATE_FORMAT(created_at, '%Y-%m-%d %H:%i:%s') AS created FROM cut_to_pack.finished_item WHERE job_card_id = ? ORDER BY id", card);
        assertThat(finished).extracting(item -> item.get("stitched_item_id")).containsExactly(stitched.get(0).get("id"), stitched.get(1).get("id"));
        assertThat(jdbc.queryForList("SELECT qa_status FROM cut_to_pack.stitching_offline_item WHERE job_card_id = ? ORDER BY id", String.class, card))
                .containsExactly("APPROVED", "APPROVED", "REJECTED");
        assertThat(balance(finishing, "FINISHED_ITEM")).isEqualTo(2);

        String finishedBarcode = finished.get(0).get("barcode").toString();
        byte[] stickers = mvc.perform(postAs("/stitching/generate-barcodes").param("artifactType", "FinishedItem").param("ids", finished.get(0).get("id").toString()))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        // The finished item's barcode is printed on its sticker page as text.
        assertThat(new PdfTextExtractor(new PdfReader(stickers)).getTextFromPage(1)).contains(finishedBarcode);
        mvc.perform(get("/quality-control/qc-finished-items").with(tester()).param("job-card-id", String.valueOf(card))).andExpect(content().string(containsString(finishedBarcode)));
        mvc.perform(get("/finishing/finished-items").with(tester()).param("job-card-id", String.valueOf(card))).andExpect(content().string(containsString(finishedBarcode)));
        mvc.perform(get("/rest/finished-items/search").with(tester()).param("term", finishedBarcode).param("is-segregated", "false")).andExpect(jsonPath("$", hasSize(1)));
        mvc.perform(get("/inventory-artifacts/finished-item/" + finished.get(0).get("id")).with(tester()))
                .andExpect(content().string(containsString(jdbc.queryForObject("SELECT code FROM cut_to_pack.job_card WHERE id = ?", String.class, card))));

        // The segregation page offers the account created with 6 and not the finishing one created
        // with 5.
        mvc.perform(get("/finishing/segregate-inventory").with(tester())).andExpect(status().isOk()).andExpect(content().string(containsString("Grade A Account")))
                .andExpect(content().string(not(containsString("Finish Account"))));
        MockHttpServletRequestBuilder segregate = postAs("/finishing/segregate-inventory");
        // The first finished item goes to the Grade A account; the second is sent to ALTER with
        // account 0.
        String[][] decisions = {{"APPROVED", String.valueOf(gradeA)}, {"ALTER", "0"}};
        // Both finished items are posted in one request as indexed form rows.
        for (int i = 0; i < 2; i++) {
            Map<String, Object> item = finished.get(i);
            String prefix = "items[" + i + "].";
            segregate.param(prefix + "id", item.get("id").toString()).param(prefix + "itemId", item.get("item_id").toString())
                    .param(prefix + "sku", item.get("sku").toString()).param(prefix + "barcode", item.get("barcode").toString())
                    .param(prefix + "createdAt", item.get("created").toString()).param(prefix + "createdBy", TESTER)
                    .param(prefix + "jobCardId", String.valueOf(card)).param(prefix + "stitchedItemId", item.get("stitched_item_id").toString())
                    .param(prefix + "qaStatus", decisions[i][0]).param(prefix + "accountId", decisions[i][1]);
        }
        mvc.perform(segregate).andExpect(flash().attribute("success", "Items Successfully saved !"));
        // Only the item sent to an account is marked segregated. The altered one leaves finishing
        // for the stitching account, so finishing drops from 2 to 0 while Grade A and stitching
        // hold 1 each.
        assertThat(jdbc.queryForList("SELECT is_segregated FROM cut_to_pack.finished_item WHERE job_card_id = ? ORDER BY id", Boolean.class, card)).containsExactly(true, false);
        assertThat(balance(gradeA, "FINISHED_ITEM")).isEqualTo(1);
        assertThat(balance(finishing, "FINISHED_ITEM")).isEqualTo(0);
        assertThat(balance(stitching, "FINISHED_ITEM")).isEqualTo(1);

        // the item sent back passes QC again: its finished item leaves the stitching account for finishing
        mvc.perform(qc(finishing, stitched.subList(1, 2), "APPROVED")).andExpect(status().is3xxRedirection());
        // The two newest legs whose parent id is one of the two ids are read newest first: the IN
        // into finishing, then the OUT from stitching, both for the finished item.
        assertThat(jdbc.queryForList("SELECT CONCAT(type, ' ', parent_document_id, ' ', account_id) FROM cut_to_pack.inventory_transaction_leg"
                + " WHERE parent_document_type = 'FINISHED_ITEM' AND parent_document_id IN (?, ?) ORDER BY id DESC LIMIT 2", String.class, finished.get(1).get("id"), stitched.get(1).get("id")))
                .containsExactly("IN " + finished.get(1).get("id") + " " + finishing, "OUT " + finished.get(1).get("id") + " " + stitching);

        // Packaging lists the account created with true as its last argument and not the Grade A
        // account, which has the same second argument but false.
        mvc.perform(get("/packaging/inventory-accounts").with(tester())).andExpect(content().string(containsString("Pack Account")))
                .andExpect(content().string(not(containsString("Grade A Account"))));
        mvc.perform(get("/finishing/inventory-accounts").with(tester()).param("title", "Finish Account")).andExpect(content().string(containsString("Finish Account")));
        mvc.perform(get("/quality-control/inventory-accounts").with(tester())).andExpect(status().isOk());
        mvc.perform(get("/stitching/inventory-accounts").with(tester()).param("site-id", "1")).andExpect(content().string(containsString("Stitch Account")));
    }

    /** The QC form with the stitched items and their QA statuses, into the finishing account. */
    private MockHttpServletRequestBuilder qc(long finishing, List<Map<String, Object>> stitched, String... statuses) {
        // One form row is posted per status given, from index 0, so stitched must hold at least as
        // many items as there are statuses.
        MockHttpServletRequestBuilder qc = postAs("/quality-control/qc-finished-item").param("finishedAccountId", String.valueOf(finishing));
        for (int i = 0; i < statuses.length; i++) {
            Map<String, Object> item = stitched.get(i);
            String prefix = "items[" + i + "].";
            for (String column : new String[]{"id", "sku", "barcode"}) {
                qc.param(prefix + column, item.get(column).toString());
            }
            qc.param(prefix + "itemId", item.get("item_id").toString()).param(prefix + "jobCardId", String.valueOf(card))
                    .param(prefix + "createdBy", TESTER).param(prefix + "createdAt", item.get("created").toString())
                    .param(prefix + "qaStatus", statuses[i]).param(prefix + "qaRemarks", "checked");
        }
        return qc;
    }

    /**
     * Net quantity an account holds for one parent document type: IN legs count up, others count
     * down. For example, two INs of 1 and one OUT of 1 give 1. COALESCE gives 0 when the account
     * has no such legs.
     */
    private int balance(long account, String parentType) {
        return jdbc.queryForObject("SELECT COALESCE(SUM(CASE WHEN type = 'IN' THEN quantity ELSE -quantity END), 0) FROM cut_to_pack.inventory_transaction_leg"
                + " WHERE account_id = ? AND parent_document_type = ?", Integer.class, account, parentType);
    }
}
