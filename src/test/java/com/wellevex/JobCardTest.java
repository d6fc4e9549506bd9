/*
 * Covers job cards from creation to deletion: the code a new card gets, the list filters, editing
 * and posting, deleting items and pieces, and the REST lookups. It also calls the query builder
 * behind the filters directly and runs the SQL it builds. Cards are made with the base helper; its
 * first argument, "draft" or "post", sets the status the card is saved with.
 */
package com.wellevex;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.greaterThan;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.wellevex.querybuilder.QueryBuilder;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class JobCardTest extends CutToPackTestBase {

    @Test
    void draftCardGetsItsCodeAndIsFoundByTheFilters() throws Exception {
        long account = createAccount("JC Cutting", 1, false);
        long id = postJobCard("draft", account, "Front", "2", "Back", "3");
        // The code is "JC-", the card id, "-" and the creation date, so it can be rebuilt here
        // from today's date.
        String code = "JC-" + id + "-" + LocalDate.now();
        assertThat(jdbc.queryForMap("SELECT code, status, inventory_status FROM cut_to_pack.job_card WHERE id = ?", id))
                .containsEntry("code", code).containsEntry("status", "DRAFT").containsEntry("inventory_status", "NOT_RECEIVED_YET");
        // The card has one item, and each (type, quantity) pair posted becomes one cut piece under
        // it, so two pairs give two rows.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cut_to_pack.cut_piece WHERE job_card_item_id = ?", Integer.class, jobCardItemId(id))).isEqualTo(2);

        mvc.perform(get("/job-cards").with(tester())).andExpect(status().isOk()).andExpect(content().string(containsString(code)));
        mvc.perform(get("/job-cards").with(tester()).param("code", code).param("status", "DRAFT")
                        .param("created-start-date", LocalDate.now().toString()).param("created-end-date", LocalDate.now().toString()))
                .andExpect(content().string(containsString(code)));
        // The status filter wins over the id filter: the card is a draft, so asking for POSTED
        // with its id lists nothing.
        mvc.perform(get("/job-cards").with(tester()).param("status", "POSTED").param("id", String.valueOf(id)))
                .andExpect(content().string(not(containsString(code))));
        mvc.perform(get("/job-cards").with(tester()).param("created-start-date", "2001-01-01").param("created-end-date", "2001-01-31"))
                .andExpect(content().string(not(containsString(code))));
        // a quote in a filter value stays inside its SQL string
        mvc.perform(get("/job-cards").with(tester()).param("customer", "x\" OR \"1\"=\"1"))
                .andExpect(status().isOk()).andExpect(content().string(not(containsString(code))));
    }

    @Test
    void queryBuilderQuotesDatesAndJoinsEveryConditionWithItsConnector() throws Exception {
        long id = postJobCard("draft", createAccount("JC Cutting", 1, false), "Front", "2");
        String code = jdbc.queryForObject("SELECT code FROM cut_to_pack.job_card WHERE id = ?", String.class, id);
        // Formatted to the second so the exact-match condition on the timestamp below can hit the
        // stored value.
        String created = jdbc.queryForObject("SELECT DATE_FORMAT(created_at, '%Y-%m-%d %H:%i:%s') FROM cut_to_pack.job_card WHERE id = ?", String.class, id);
        // Each builder already restricts to this card and ends with and(), so every condition
        // added after it is joined with AND and the query can only return this id or nothing.
        Supplier<QueryBuilder> card = () -> new QueryBuilder().setTable("cut_to_pack.job_card").setColumns("id").where().columnEquals("id", id).and();
        Function<QueryBuilder, List<Long>> ids = builder -> jdbc.queryForList(builder.build(), Long.class);

        assertThat(ids.apply(card.get().columnJoinDateEquals("job_card.created_at", created))).containsExactly(id);
        // No card is created after the year 2100, so the greater-than condition removes the row.
        assertThat(ids.apply(card.get().columnGreaterThan("created_at", "2100-01-01"))).isEmpty();
        assertThat(ids.apply(card.get().columnBetweenDate("created_at", "2000-01-01", "2100-01-01"))).containsExactly(id);
        // An empty end date still lets the row through, and the condition after it is still joined
        // with AND.
        assertThat(ids.apply(card.get().columnBetweenDate("created_at", "2000-01-01", "").and().columnEquals("code", code))).containsExactly(id);
        // A null value does not exclude the row, and the OR list matches because one of its two
        // codes is the card's own.
        assertThat(ids.apply(card.get().columnEquals("customer", (String) null).and().columnEqualsOr("code", new String[]{code, "none"}).and().columnEquals("id", id)))
                .containsExactly(id);
    }

    @Test
    void editedCardIsPostedAndItsItemAndPieceCanBeDeleted() throws Exception {
        long account = createAccount("JC Cutting", 1, false);
        long id = postJobCard("draft", account, "Front", "2", "Back", "3");
        long itemId = jobCardItemId(id);
        long pieceId = jdbc.queryForObject("SELECT MIN(id) FROM cut_to_pack.cut_piece WHERE job_card_item_id = ?", Long.class, itemId);
        String code = jdbc.queryForObject("SELECT code FROM cut_to_pack.job_card WHERE id = ?", String.class, id);
        mvc.perform(get("/job-cards/edit/" + id).with(tester())).andExpect(status().isOk()).andExpect(content().string(containsString("Test Customer")));

        // Posting the edit form with user=post moves the draft to POSTED, keeps its code, and
        // changes the existing piece in place by its id, from Front to Sleeve.
        mvc.perform(postAs("/job-cards/edit/" + id).param("user", "post")
                        .param("id", String.valueOf(id)).param("code", code).param("customer", "Edited Customer")
                        .param("createdBy", TESTER).param("createdAt", NOW).param("inventoryStatus", "NOT_RECEIVED_YET")
                        .param("items[0].id", String.valueOf(itemId)).param("items[0].itemId", "1").param("items[0].sku", "SKU-TS-001")
                        .param("items[0].accountId", String.valueOf(account)).param("items[0].expectedProduction", "12")
                        .param("items[0].cutPieces[0].id", String.valueOf(pieceId)).param("items[0].cutPieces[0].type", "Sleeve")
                        .param("items[0].cutPieces[0].quantity", "4"))
                .andExpect(status().is3xxRedirection());
        assertThat(jdbc.queryForMap("SELECT customer, status, code FROM cut_to_pack.job_card WHERE id = ?", id))
                .containsEntry("customer", "Edited Customer").containsEntry("status", "POSTED").containsEntry("code", code);
        assertThat(jdbc.queryForObject("SELECT type FROM cut_to_pack.cut_piece WHERE id = ?", String.class, pieceId)).isEqualTo("Sleeve");

        // Deleting one cut piece leaves the other; deleting the item then removes it together with
        // its remaining piece.
        mvc.perform(postAs("/rest/cut-pieces").param("cut-piece-id", String.valueOf(pieceId))).andExpect(content().string("success"));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cut_to_pack.cut_piece WHERE job_card_item_id = ?", Integer.class, itemId)).isEqualTo(1);
        mvc.perform(postAs("/rest/job-cards").param("job-card-item-id", String.valueOf(itemId))).andExpect(content().string("success"));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cut_to_pack.cut_piece WHERE job_card_item_id = ?", Integer.class, itemId)).isZero();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cut_to_pack.job_card_item WHERE job_card_id = ?", Integer.class, id)).isZero();
    }

    @Test
    void restFindsPostedCardsTheirItemsAndInventoryItems() throws Exception {
        long account = createAccount("JC Cutting", 1, false);
        long draft = postJobCard("draft", account, "Front", "2");
        long posted = postJobCard("post", account, "Front", "2");
        // The code search matches on a prefix and, by default, only returns posted cards, so the
        // draft is found only with filter=false.
        mvc.perform(get("/rest/job-cards/search").with(tester()).param("term", "JC-" + posted + "-"))
                .andExpect(jsonPath("$[0].id").value(posted));
        mvc.perform(get("/rest/job-cards/search").with(tester()).param("term", "JC-" + draft + "-")).andExpect(jsonPath("$", hasSize(0)));
        mvc.perform(get("/rest/job-cards/search").with(tester()).param("term", "JC-" + draft + "-").param("filter", "false"))
                .andExpect(jsonPath("$[0].id").value(draft));
        mvc.perform(get("/rest/job-cards/" + posted + "/items").with(tester())).andExpect(jsonPath("$[0].sku").value("SKU-TS-001"));
        mvc.perform(get("/rest/job-cards/find/" + posted).with(tester()))
                .andExpect(jsonPath("$.purchaseOrderTitle").value("PO-1001"))
                .andExpect(jsonPath("$.items[0].title").value("T-Shirt Crew Neck Blue"))
                .andExpect(jsonPath("$.items[0].cutPieces[0].type").value("Front"));
        // only the items of the signed-in user's accounts
        mvc.perform(get("/rest/job-cards/find/" + posted).with(user("someone-else")))
                .andExpect(jsonPath("$.items", hasSize(0)));

        mvc.perform(get("/rest/items/search").with(tester()).param("term", "T-Shirt Crew Neck Blue")).andExpect(jsonPath("$[0].sku").value("SKU-TS-001"));
        // Filtering items by type id 2 returns at least one item, and every result carries that
        // type id.
        mvc.perform(get("/rest/items/search").with(tester()).param("term", "SKU").param("type-ids", "2"))
                .andExpect(jsonPath("$", hasSize(greaterThan(0))))
                .andExpect(jsonPath("$[*].typeId", everyItem(is(2))));
    }
}
