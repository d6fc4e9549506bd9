/*
 * Shared base for integration tests. It supplies MockMvc and a JdbcTemplate, plus helpers that
 * drive the cut-to-pack flow the way the browser forms do. A test usually calls createAccount for
 * a cutting account, postJobCard for a card with pieces, receiveInCutting to record production,
 * then makeMasterBundle to group the bundles that result. Each helper posts as the tester with a
 * CSRF token, then reads ids back with SQL, so each step relies on rows the earlier step wrote in
 * the same transaction.
 */
package com.wellevex;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.UserRequestPostProcessor;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

/**
 * Runs the whole program against the MariaDB of the README; every test's rows are rolled back.
 * The signed-in user "tester" has every section role and the inventory accounts the tests make.
 */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
public abstract class CutToPackTestBase {
    protected static final String TESTER = "tester";
    /**
     * Formatted once when the class loads, in the pattern the forms post for createdAt. Every test
     * in a run shares this one timestamp.
     */
    protected static final String NOW = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    protected UserRequestPostProcessor tester() {
        // ADMIN is not among these roles, so tests that need the admin pages attach their own
        // admin user.
        return user(TESTER).roles("JOB_CARD", "CUTTING", "STITCHING", "QUALITY_CONTROL", "FINISHING", "PACKAGING");
    }

    protected void createUser(String username) {
        // Inserts the user row directly with enabled = 1 so that account links can reference it.
        // No authorities rows are added.
        jdbc.update("INSERT INTO cut_to_pack.users (username, password, enabled) VALUES (?, 'x', 1)", username);
    }

    /** An account of the process, given to the tester. */
    protected long createAccount(String title, long processId, boolean packaging) {
        // Creates the tester row only once per transaction, so a second account in the same test
        // does not insert a duplicate username.
        if (jdbc.queryForObject("SELECT COUNT(*) FROM cut_to_pack.users WHERE username = ?", Integer.class, TESTER) == 0) {
            createUser(TESTER);
        }
        // Site 1 and active are fixed. created_at comes from the database clock, not from the NOW
        // field.
        jdbc.update("INSERT INTO cut_to_pack.inventory_account (title, parent_entity_type, parent_entity_id, active, created_by, created_at, location_site_id, is_packaging)"
                + " VALUES (?, 'PROCESS', ?, 1, ?, NOW(), 1, ?)", title, processId, TESTER, packaging);
        // LAST_INSERT_ID is per connection, so it returns this insert's id because the test
        // transaction holds a single connection.
        long id = jdbc.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
        // Links the new account to the tester, so posts made as the tester may use it.
        jdbc.update("INSERT INTO cut_to_pack.user_inventory_account (username, account_id) VALUES (?, ?)", TESTER, id);
        return id;
    }

    protected MockHttpServletRequestBuilder postAs(String url) {
        // All three flow helpers post through here, so each request carries the tester identity
        // and a CSRF token.
        return post(url).with(tester()).with(csrf());
    }

    /** Posts a job card with one item (item 1 of the stand-in ERP) and its cut pieces, as the controller binds it. */
    protected long postJobCard(String button, long cuttingAccountId, String... pieceTypesAndQuantities) throws Exception {
        // Posts one item with expected production 10 into the given account, and sends the button
        // argument as the user parameter.
        MockHttpServletRequestBuilder request = postAs("/job-cards/edit")
                .param("user", button)
                .param("customer", "Test Customer").param("lotNumber", "LOT-T").param("purchaseOrderId", "1")
                .param("locationSiteId", "1").param("description", "test card")
                .param("createdBy", TESTER).param("createdAt", NOW)
                .param("items[0].itemId", "1").param("items[0].sku", "SKU-TS-001")
                .param("items[0].accountId", String.valueOf(cuttingAccountId)).param("items[0].expectedProduction", "10");
        // Pieces arrive as type and quantity pairs. For example, "A","4","B","2" gives
        // cutPieces[0] A 4 and cutPieces[1] B 2, and an odd trailing value is dropped by the
        // integer division.
        for (int i = 0; i < pieceTypesAndQuantities.length / 2; i++) {
            request.param("items[0].cutPieces[" + i + "].type", pieceTypesAndQuantities[2 * i])
                    .param("items[0].cutPieces[" + i + "].quantity", pieceTypesAndQuantities[2 * i + 1]);
        }
        mvc.perform(request).andExpect(status().is3xxRedirection());
        // The tester's newest card is the one just posted.
        return jdbc.queryForObject("SELECT MAX(id) FROM cut_to_pack.job_card WHERE created_by = ?", Long.class, TESTER);
    }

    protected long jobCardItemId(long jobCardId) {
        // MIN(id) picks the card's first item, which is the only one postJobCard makes.
        return jdbc.queryForObject("SELECT MIN(id) FROM cut_to_pack.job_card_item WHERE job_card_id = ?", Long.class, jobCardId);
    }

    /** Receives the card's first item into cutting with the given actual production and its pieces as they are. */
    protected void receiveInCutting(long jobCardId, String actualProduction) throws Exception {
        long itemId = jobCardItemId(jobCardId);
        MockHttpServletRequestBuilder request = postAs("/cutting/receive-inventory")
                .param("job-card-id", String.valueOf(jobCardId))
                .param("items[0].jobCardItemId", String.valueOf(itemId))
                .param("items[0].actualProduction", actualProduction);
        int j = 0;
        // Each stored cut piece is sent back with its id, type and quantity, so the pieces are
        // received exactly as they were.
        for (var piece : jdbc.queryForList("SELECT id, type, quantity FROM cut_to_pack.cut_piece WHERE job_card_item_id = ?", itemId)) {
            request.param("items[0].pieces[" + j + "].id", piece.get("id").toString())
                    .param("items[0].pieces[" + j + "].jobCardItemId", String.valueOf(itemId))
                    .param("items[0].pieces[" + j + "].type", piece.get("type").toString())
                    .param("items[0].pieces[" + j + "].quantity", piece.get("quantity").toString());
            j++;
        }
        mvc.perform(request).andExpect(status().is3xxRedirection());
    }

    /** Puts all bundles of the card into one master bundle, carrying every column as the form does. */
    protected long makeMasterBundle(long jobCardId) throws Exception {
        MockHttpServletRequestBuilder request = postAs("/cutting/generate-master-barcode");
        int i = 0;
        // created_at is formatted in SQL to the same pattern as NOW, so the bound createdAt parses
        // like a value from the form.
        for (var bundle : jdbc.queryForList("SELECT *, DATE_FORMAT(created_at, '%Y-%m-%d %H:%i:%s') AS created FROM cut_to_pack.bundle WHERE job_card_id = ?", jobCardId)) {
            // The index follows the query's row order from 0, which matches the bundles[i]
            // binding.
            String prefix = "bundles[" + i++ + "].";
            request.param(prefix + "id", bundle.get("id").toString())
                    .param(prefix + "itemId", bundle.get("item_id").toString())
                    .param(prefix + "sku", bundle.get("sku").toString())
                    .param(prefix + "wrapQuantity", bundle.get("wrap_quantity").toString())
                    .param(prefix + "barcode", bundle.get("barcode").toString())
                    .param(prefix + "type", bundle.get("type").toString())
                    .param(prefix + "createdBy", bundle.get("created_by").toString())
                    .param(prefix + "createdAt", bundle.get("created").toString())
                    .param(prefix + "jobCardId", bundle.get("job_card_id").toString());
        }
        mvc.perform(request).andExpect(status().is3xxRedirection());
        // The card's newest master bundle is the one just made.
        return jdbc.queryForObject("SELECT MAX(id) FROM cut_to_pack.master_bundle WHERE job_card_id = ?", Long.class, jobCardId);
    }
}
