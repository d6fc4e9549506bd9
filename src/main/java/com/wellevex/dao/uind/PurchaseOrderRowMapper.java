/*
 * Turns one result-set row into a PurchaseOrder by reading each column by name and passing it to
 * the matching setter, and Spring calls it once per row. Dates and timestamps become java.time
 * values, and most of them are checked for NULL first and skipped when absent. Optional numbers,
 * such as the broker, delivery site, payment term, parent document, indent and conversion rate,
 * use a wasNull check so a NULL stays null instead of becoming 0. Other numbers and flags take
 * JDBC's defaults of 0 and false for NULL.
 */
package com.wellevex.dao.uind;

import com.wellevex.model.uind.PurchaseOrder;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Has no fields, so a single instance can map any number of rows.
 */
public class PurchaseOrderRowMapper implements RowMapper<PurchaseOrder> {
    @Override
    public PurchaseOrder mapRow(ResultSet rs, int rowNum) throws SQLException {
        PurchaseOrder purchaseOrder = new PurchaseOrder();

        purchaseOrder.setId(rs.getLong("id"));
        purchaseOrder.setCode(rs.getString("code"));
        purchaseOrder.setDateGenerated(rs.getTimestamp("date_generated").toLocalDateTime());
        // Each guarded column is read twice, first to test for NULL and then to convert it, so the
        // setter runs only for present values.
        if (rs.getDate("physical_date") != null)
            purchaseOrder.setPhysicalDate(rs.getDate("physical_date").toLocalDate());
        if (rs.getTimestamp("approval_date") != null)
            purchaseOrder.setApprovalDate(rs.getTimestamp("approval_date").toLocalDateTime());
        // The column indenter_div_approval_date feeds setIndentDivApprovalDate, and the indenter
        // status and remarks columns further down likewise map to setters with different names.
        if (rs.getTimestamp("indenter_div_approval_date") != null)
            purchaseOrder.setIndentDivApprovalDate(rs.getTimestamp("indenter_div_approval_date").toLocalDateTime());
        purchaseOrder.setGeneratedByUser(rs.getString("generated_by_user"));
        purchaseOrder.setApprovedByUser(rs.getString("approved_by_user"));
        purchaseOrder.setIndenterDivApprovedByUser(rs.getString("indenter_div_approved_by"));
        purchaseOrder.setCompanyId(rs.getLong("company_id"));
        purchaseOrder.setFunctionId(rs.getLong("function_id"));
        purchaseOrder.setDepartmentId(rs.getLong("department_id"));
        // Unlike the nullable ids below, section_id uses a plain getLong, so a NULL arrives as 0.
        purchaseOrder.setSectionId(rs.getLong("section_id"));
        purchaseOrder.setQuotationReferenceNumber(rs.getString("quotation_reference_number"));
        purchaseOrder.setQuotationDate(rs.getDate("quotation_date").toLocalDate());
        purchaseOrder.setCurrencySymbol(rs.getString("currency_symbol"));
        // getFloat returns 0 for NULL, so wasNull, checked right after the read, turns a missing
        // rate into null. Example: a NULL rate gives 0.0f, wasNull is true and the setter receives
        // null, while a stored 0 stays 0.0f.
        Float currencyConversionRate = rs.getFloat("currency_conversion_rate");
        if (rs.wasNull()) currencyConversionRate = null;
        purchaseOrder.setCurrencyConversionRate(currencyConversionRate);
        // Amount columns are read as float, and any NULL among them arrives as 0.
        purchaseOrder.setGstAmount(rs.getFloat("gst_amount"));
        purchaseOrder.setGstAmountInPkr(rs.getFloat("gst_amount_in_pkr"));
        purchaseOrder.setTotalCost(rs.getFloat("total_cost"));
        purchaseOrder.setTotalCostInPkr(rs.getFloat("total_cost_in_pkr"));
        purchaseOrder.setTotalCostInWords(rs.getString("total_cost_in_words"));
        purchaseOrder.setTotalCostInWordsInPkr(rs.getString("total_cost_in_words_in_pkr"));
        purchaseOrder.setOutstandingAdvanceAmount(rs.getFloat("outstanding_advance_amount"));
        purchaseOrder.setAmountPaid(rs.getFloat("amount_paid"));
        purchaseOrder.setSupplierId(rs.getLong("supplier_id"));
        // Each optional foreign id repeats the read-then-wasNull pattern, and the check must stay
        // directly after its own getLong because wasNull reflects only the last column read.
        Long brokerId = rs.getLong("broker_id");
        if (rs.wasNull()) brokerId = null;
        purchaseOrder.setBrokerId(brokerId);
        Long deliverySiteId = rs.getLong("delivery_location_site_id");
        if (rs.wasNull()) deliverySiteId = null;
        purchaseOrder.setDeliveryLocationSiteId(deliverySiteId);
        purchaseOrder.setUserStatus(rs.getString("user_status"));
        purchaseOrder.setUserRemarks(rs.getString("user_remarks"));
        Long mainPaymentTermId = rs.getLong("main_payment_term_id");
        if (rs.wasNull()) mainPaymentTermId = null;
        purchaseOrder.setMainPaymentTermId(mainPaymentTermId);
        purchaseOrder.setShipmentMode(rs.getString("shipment_mode"));
        purchaseOrder.setManagementStatus(rs.getString("management_status"));
        purchaseOrder.setManagementRemarks(rs.getString("management_remarks"));
        purchaseOrder.setIndenterDivPoStatus(rs.getString("indenter_div_head_status"));
        purchaseOrder.setIndenterDivPoRemarks(rs.getString("indenter_div_head_remarks"));
        // A NULL completed flag reads as false, as do the lock, charges and flag columns at the
        // end.
        purchaseOrder.setCompleted(rs.getBoolean("completed"));
        // A NULL date_completed leaves the field unset rather than failing the conversion.
        if (rs.getTimestamp("date_completed") != null)
            purchaseOrder.setDateCompleted(rs.getTimestamp("date_completed").toLocalDateTime());
        purchaseOrder.setTerminationReason(rs.getString("termination_reason"));
        purchaseOrder.setParentDocumentType(rs.getString("parent_document_type"));
        purchaseOrder.setParentDocumentCode(rs.getString("parent_document_code"));
        // A NULL parent document id stays null, so it can be told apart from an id of 0.
        Long parentDocumentId = rs.getLong("parent_document_id");
        if (rs.wasNull()) parentDocumentId = null;
        purchaseOrder.setParentDocumentId(parentDocumentId);
        Long indentId = rs.getLong("indent_id");
        if (rs.wasNull()) indentId = null;
        purchaseOrder.setIndentId(indentId);
        purchaseOrder.setIsLocked(rs.getBoolean("is_locked"));
        purchaseOrder.setAreChargesPaid(rs.getBoolean("are_charges_paid"));
        purchaseOrder.setIsFlagged(rs.getBoolean("is_flagged"));

        return purchaseOrder;
    }
}
