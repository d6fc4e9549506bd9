/*
 * Calls service and DAO methods directly, outside any controller, and checks what they return or
 * write. They cover processes, purchase orders and sites found by a search term, items found by
 * SKU, and an account's inventory transactions and summary. The last test also checks that
 * approving finished items moves their inventory into the given account. The inventory calls run
 * with a test user put into the security context, and one purchase order written to the ERP
 * database is removed again in a finally block.
 */
package com.wellevex;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.wellevex.controller.ProcessListWrapper;
import com.wellevex.dao.uind.ItemDAO;
import com.wellevex.dao.uind.PurchaseOrderDAO;
import com.wellevex.model.uind.Item;
import com.wellevex.model.ctp.InventoryTransactionLeg;
import com.wellevex.model.uind.LocationSite;
import com.wellevex.model.uind.PurchaseOrder;
import com.wellevex.service.InventoryService;
import com.wellevex.service.LocationService;
import com.wellevex.service.ProcessService;
import com.wellevex.service.PurchaseOrderService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/** The service calls that no screen makes yet. */
class ServiceCallsTest extends CutToPackTestBase {

    @Autowired
    private ProcessService processService;
    @Autowired
    private PurchaseOrderService purchaseOrderService;
    @Autowired
    private LocationService locationService;
    @Autowired
    private InventoryService inventoryService;
    @Autowired
    private PurchaseOrderDAO purchaseOrderDAO;
    @Autowired
    private ItemDAO itemDAO;

    @Test
    void processesAreListedWrappedAndSavedBack() {
        assertThat(processService.findAllProcesses()).extracting(process -> process.getId()).contains(1L, 2L, 4L, 5L, 6L, 7L, 8L);
        // The wrapper holds the processes as a list; a change made to one of them is written back
        // by saveAll and can be read from the table afterwards.
        ProcessListWrapper wrapper = processService.getAllProcessWrapper();
        wrapper.getProcesses().get(0).setNotes("saved back");
        processService.saveAll(wrapper);
        assertThat(jdbc.queryForObject("SELECT notes FROM cut_to_pack.process WHERE id = 1", String.class)).isEqualTo("saved back");
    }

    @Test
    void purchaseOrdersAndSitesAreFoundByTerm() {
        // A search term matches part of the order code: "1002" finds only "PO-1002".
        assertThat(purchaseOrderService.findByTerm("1002")).extracting(PurchaseOrder::getCode).containsExactly("PO-1002");
        String title = jdbc.queryForObject("SELECT title FROM inventory.location_site WHERE id = 1", String.class);
        // The search matches part of the title without regard to case: four characters from inside
        // the stored title, in upper case, still find site 1. The title must be at least five
        // characters long for the substring.
        assertThat(locationService.getSitesByTitle(title.substring(1, 5).toUpperCase())).extracting(LocationSite::getId).contains(1L);
        assertThat(locationService.getSitesByTitle("no such site")).isEmpty();

        // the ERP's database is outside the test's transaction: the saved order is deleted again
        PurchaseOrder order = new PurchaseOrder();
        order.setCode("PO-SAVED-BY-TEST");
        order.setDateGenerated(LocalDateTime.now());
        order.setQuotationDate(LocalDate.now());
        long id = purchaseOrderDAO.save(order);
        try {
            assertThat(purchaseOrderService.findByTerm("PO-SAVED-BY-TEST")).extracting(PurchaseOrder::getId).containsExactly(id);
        } finally {
            purchaseOrderDAO.delete(id);
        }
        // Of the two SKUs asked for, only the first is returned.
        assertThat(itemDAO.findEqualsINSkus(List.of("SKU-TS-001", "SKU-TS-003"), true)).extracting(Item::getSku).containsExactly("SKU-TS-001");
    }

    @Test
    void accountTransactionsSummaryAndApprovedFinishedItems() throws Exception {
        long account = createAccount("Service Cut Account", 1, false);
        long card = postJobCard("post", account, "Front", "2", "Back", "3");
        receiveInCutting(card, "5");
        // Sets the signed-in user that the inventory service calls below run under.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(TESTER, null));

        // The strict grouping mode is switched on only around the two inventory calls, so they are
        // checked under it, and switched off again before the inserts below.
        jdbc.execute("SET SESSION sql_mode = CONCAT(@@sql_mode, ',ONLY_FULL_GROUP_BY')");
        List<InventoryTransactionLeg> legs = inventoryService.findTransactionByAccountId(account);
        // One leg per received bundle, each with the transaction note naming the bundle as its
        // parent document.
        assertThat(legs).hasSize(2).allSatisfy(leg -> assertThat(leg.getTransaction().getNotes()).isEqualTo("Transaction Against BUNDLE"));
        assertThat(inventoryService.findItemSummaryByAccountId(account))
                .extracting(summary -> summary.getPieceType() + " " + summary.getBalance().intValue()).containsExactlyInAnyOrder("Front 1", "Back 1");
        jdbc.execute("SET SESSION sql_mode = REPLACE(@@sql_mode, 'ONLY_FULL_GROUP_BY', '')");

        // A finished item is inserted with an IN leg in a finishing account, so that approval has
        // stock to move out of that account.
        jdbc.update("INSERT INTO cut_to_pack.finished_item (item_id, sku, barcode, created_at, created_by, job_card_id) VALUES (1, 'SKU-TS-001', 'FI-SERVICE', NOW(), ?, ?)", TESTER, card);
        long finishedItem = jdbc.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
        long finishing = createAccount("Service Finish Account", 5, false);
        // The seeded leg has transaction id 0, so the check below, which asks for ids above 0,
        // sees only the legs written by the approval.
        jdbc.update("INSERT INTO cut_to_pack.inventory_transaction_leg (transaction_id, item_id, sku, type, quantity, account_id, balance, transaction_leg_datetime, parent_document_type, parent_document_id)"
                + " VALUES (0, 1, 'SKU-TS-001', 'IN', 1, ?, 1, NOW(), 'FINISHED_ITEM', ?)", finishing, finishedItem);
        // Approval sets is_qa and moves the item from the finishing account into the given
        // account: an OUT leg there, then an IN leg here.
        inventoryService.markFinishedItemsApproved(List.of(finishedItem), account);
        assertThat(jdbc.queryForObject("SELECT is_qa FROM cut_to_pack.finished_item WHERE id = ?", Boolean.class, finishedItem)).isTrue();
        assertThat(jdbc.queryForList("SELECT CONCAT(type, ' ', account_id) FROM cut_to_pack.inventory_transaction_leg"
                + " WHERE parent_document_type = 'FINISHED_ITEM' AND parent_document_id = ? AND transaction_id > 0 ORDER BY id", String.class, finishedItem))
                .containsExactly("OUT " + finishing, "IN " + account);
        assertThatThrownBy(() -> inventoryService.markFinishedItemsApproved(List.of(), account)).hasMessage("Finished Item Ids | Account can`t be empty");
    }
}
