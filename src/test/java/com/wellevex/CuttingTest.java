/*
 * Drives the cutting stage through the web layer and checks the result in the database. Each test
 * first builds data through the shared base helpers: an account, then a job card with (type,
 * quantity) cut piece pairs, then reception in cutting with a given production. The checks follow
 * bundles from reception, through filtering and grouping under a master bundle, to the sticker
 * PDFs rendered for them. The row ids of later steps are read back with plain SQL and fed into the
 * next requests.
 */
package com.wellevex;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.google.zxing.BarcodeFormat;
import com.lowagie.text.pdf.PdfReader;
import com.wellevex.util.BarcodeUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CuttingTest extends CutToPackTestBase {

    @Test
    void receivingACardMakesBundlesWithBarcodesAndInLegsAndMarksItReceived() throws Exception {
        long account = createAccount("Cut Account", 1, false);
        long card = postJobCard("post", account, "Front", "2", "Back", "3");
        mvc.perform(get("/cutting/receive-inventory").with(tester())).andExpect(status().isOk());
        // The GET only checks that the form page renders; the reception itself is done by the
        // helper.
        receiveInCutting(card, "5");

        List<String> barcodes = jdbc.queryForList("SELECT barcode FROM cut_to_pack.bundle WHERE job_card_id = ? ORDER BY id", String.class, card);
        assertThat(barcodes).hasSize(2).allMatch(barcode -> barcode.matches("[A-Z0-9]{15}"));
        // The join picks only legs whose parent document is a bundle of this card, so legs of
        // other documents in the same account are not counted.
        assertThat(jdbc.queryForList("SELECT balance FROM cut_to_pack.inventory_transaction_leg l JOIN cut_to_pack.bundle b ON b.id = l.parent_document_id"
                + " WHERE b.job_card_id = ? AND l.type = 'IN' AND l.account_id = ? AND l.parent_document_type = 'BUNDLE' ORDER BY l.id", BigDecimal.class, card, account))
                .extracting(BigDecimal::intValue).containsExactly(1, 1);
        assertThat(jdbc.queryForObject("SELECT inventory_status FROM cut_to_pack.job_card WHERE id = ?", String.class, card)).isEqualTo("RECEIVED");
        assertThat(jdbc.queryForObject("SELECT actual_production FROM cut_to_pack.job_card_item WHERE job_card_id = ?", BigDecimal.class, card)).isEqualByComparingTo("5");
    }

    @Test
    void aCardStaysNotReceivedWhileAnItemHasNoProductionAndAnEmptyPostIsRefused() throws Exception {
        long account = createAccount("Cut Account", 1, false);
        long card = postJobCard("post", account, "Front", "2");
        receiveInCutting(card, "0");
        assertThat(jdbc.queryForObject("SELECT inventory_status FROM cut_to_pack.job_card WHERE id = ?", String.class, card)).isEqualTo("NOT_RECEIVED_YET");
        mvc.perform(postAs("/cutting/receive-inventory").param("job-card-id", String.valueOf(card)))
                .andExpect(flash().attribute("error", " JobCard can`t be empty"));
    }

    @Test
    void bundlesAreFilteredGroupedUnderAMasterBundleAndListedAsItsChildren() throws Exception {
        long account = createAccount("Cut Account", 1, false);
        long card = postJobCard("post", account, "Front", "2", "Sleeve", "3");
        receiveInCutting(card, "5");
        // Ordered by id, so index 0 is the Front bundle and index 1 the Sleeve bundle, matching
        // the order the pieces were posted in.
        List<Long> bundles = jdbc.queryForList("SELECT id FROM cut_to_pack.bundle WHERE job_card_id = ? ORDER BY id", Long.class, card);
        String jc = String.valueOf(card);

        // The bundle search matches on the item SKU and is checked for the first bundle's id in
        // the JSON.
        mvc.perform(get("/rest/bundles/search").with(tester()).param("term", "SKU-TS-001")).andExpect(content().string(containsString("\"id\":" + bundles.get(0))));
        // Filtering by piece type "Sleeve" lists the second bundle's link and leaves out the
        // first.
        mvc.perform(get("/cutting/bundles").with(tester()).param("jc-id", jc).param("type", "Sleeve"))
                .andExpect(status().isOk()).andExpect(content().string(containsString("/inventory-artifacts/bundle/" + bundles.get(1))))
                .andExpect(content().string(not(containsString("/inventory-artifacts/bundle/" + bundles.get(0)))));
        // A date range that ends before the bundles were made lists neither of them.
        mvc.perform(get("/cutting/bundles").with(tester()).param("jc-id", jc).param("start-date", "2001-01-01").param("end-date", "2001-01-31"))
                .andExpect(content().string(not(containsString("/inventory-artifacts/bundle/" + bundles.get(1)))));

        mvc.perform(get("/cutting/generate-master-barcode").with(tester())).andExpect(status().isOk());
        // After grouping, every bundle of the card carries the new master bundle's id, and the
        // master gets a barcode in the same 15-character form.
        long master = makeMasterBundle(card);
        assertThat(jdbc.queryForObject("SELECT barcode FROM cut_to_pack.master_bundle WHERE id = ?", String.class, master)).matches("[A-Z0-9]{15}");
        assertThat(jdbc.queryForList("SELECT master_bundle_id FROM cut_to_pack.bundle WHERE job_card_id = ?", Long.class, card)).containsOnly(master);

        // in a master bundle: status 1 lists them, status 0 and the bundle search no longer do
        mvc.perform(get("/cutting/bundles").with(tester()).param("jc-id", jc).param("status", "1"))
                .andExpect(content().string(containsString("/inventory-artifacts/bundle/" + bundles.get(0))));
        mvc.perform(get("/cutting/bundles").with(tester()).param("jc-id", jc).param("status", "0"))
                .andExpect(content().string(not(containsString("/inventory-artifacts/bundle/" + bundles.get(0)))));
        mvc.perform(get("/rest/bundles/search").with(tester()).param("term", String.valueOf(bundles.get(0)))).andExpect(jsonPath("$", hasSize(0)));

        mvc.perform(get("/cutting/master-bundles").with(tester()).param("jc-id", jc)).andExpect(content().string(containsString("master-id=" + master)));
        mvc.perform(get("/cutting/get-child-bundles").with(tester()).param("master-id", String.valueOf(master)))
                .andExpect(status().isOk()).andExpect(content().string(containsString("/inventory-artifacts/bundle/" + bundles.get(1))));
        // With received=false the master search still finds the master, because nothing has
        // received it into stitching yet.
        mvc.perform(get("/rest/bundles/master/search").with(tester()).param("term", String.valueOf(master)).param("received", "false"))
                .andExpect(jsonPath("$[*].id", hasItem((int) master)));
        // Both bundles of the card come back as children of the master.
        mvc.perform(get("/rest/bundles/find-by-master/" + master).with(tester())).andExpect(jsonPath("$", hasSize(2)));
        mvc.perform(get("/cutting/inventory-accounts").with(tester()).param("title", "Cut Account"))
                .andExpect(content().string(containsString("Cut Account")));

        // A bundle's page shows the barcode of the master bundle it belongs to.
        mvc.perform(get("/inventory-artifacts/bundle/" + bundles.get(0)).with(tester()))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString(jdbc.queryForObject("SELECT barcode FROM cut_to_pack.master_bundle WHERE id = ?", String.class, master))));
    }

    @Test
    void stickerPdfHasOnePagePerBundleAndMasterBundle() throws Exception {
        long account = createAccount("Cut Account", 1, false);
        long card = postJobCard("post", account, "Front", "2", "Back", "3", "Sleeve", "1");
        receiveInCutting(card, "5");
        List<Long> bundles = jdbc.queryForList("SELECT id FROM cut_to_pack.bundle WHERE job_card_id = ?", Long.class, card);
        long master = makeMasterBundle(card);

        // The ids are sent as a repeated "ids" parameter, one value per bundle, with artifactType
        // choosing which kind of sticker is rendered.
        byte[] pdf = mvc.perform(postAs("/cutting/generate-barcodes").param("artifactType", "Bundle")
                        .param("ids", bundles.stream().map(String::valueOf).toArray(String[]::new)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        assertThat(new PdfReader(pdf).getNumberOfPages()).isEqualTo(3);
        pdf = mvc.perform(postAs("/cutting/generate-barcodes").param("artifactType", "MasterBundle").param("ids", String.valueOf(master)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        assertThat(new PdfReader(pdf).getNumberOfPages()).isEqualTo(1);
        // a barcode that cannot be drawn fails instead of giving an empty image
        assertThatThrownBy(() -> BarcodeUtils.getBarcodeImageByteArray("", BarcodeFormat.CODE_128, 100, 40)).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> BarcodeUtils.getBarcodeImageByteArray("", BarcodeFormat.CODE_128, 100, 40, Map.of())).isInstanceOf(IllegalArgumentException.class);
    }
}
