/*
 * Reads and writes purchase orders in the inventory.purchase_order table through a Spring
 * NamedParameterJdbcTemplate bound to one named data source. Most finders put values into a
 * MapSqlParameterSource or map whose keys match the named placeholders of one prebuilt SQL string.
 * Each finder runs that string and turns every row into a PurchaseOrder with
 * PurchaseOrderRowMapper. Finders that take a list return a new empty ArrayList, without querying,
 * when the list is empty. save and saveAll share prepareInsertQueryParams and one upsert
 * statement, so an order either becomes a new row or overwrites the row that already holds its
 * key. The class keeps no state besides the template and its constant query strings.
 */
package com.wellevex.dao.uind;

import com.wellevex.model.uind.PurchaseOrder;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class PurchaseOrderDAO {
	/**
	 * Shared by every method; set once in the constructor and never replaced.
	 */
	private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	/**
	 * Schema-qualified name put into the queries below through String.format's %s, so they reach
	 * inventory.purchase_order whatever default schema the connection has.
	 */
	private final String TABLE_NAME = "inventory.purchase_order";
	
	/**
	 * Exact id match; find keeps only the first row returned.
	 */
	private final String SELECT_QUERY = String.format(
		"SELECT * FROM %s WHERE id = :id", TABLE_NAME);
	
	/**
	 * The :ids placeholder takes a collection, and NamedParameterJdbcTemplate expands it into one
	 * ? per element, so three ids become IN (?, ?, ?). An empty list would leave IN (), which is
	 * not valid SQL, hence the emptiness checks in every caller of a list query.
	 */
	private final String SELECT_BY_IDS = String.format(
			"SELECT * FROM %s WHERE id IN (:ids)", TABLE_NAME);

	
	private final String SELECT_BY_SUPPLIER_QUERY = String.format(
		"SELECT * FROM %s WHERE supplier_id = :supplier_id", TABLE_NAME);
	
	private final String SELECT_WITH_MAIN_PAYMENT_TERM_IDS_AND_NOT_IN_ID_QUERY = String.format(
			"SELECT * FROM %s WHERE id NOT IN (:ids) AND main_payment_term_id IN (:payment_term_ids) and management_status = :management_status AND user_status != :user_status", TABLE_NAME);


	private final String SELECT_LATEST_PO_NON_DRAFTED = String.format(
			"SELECT * FROM %s WHERE id IN (:ids) AND user_status != :user_status ORDER BY id DESC LIMIT 1", TABLE_NAME);

	
	private final String SELECT_WITH_MAIN_PAYMENT_TERM_IDS_AND_NOT_IN_ID_QUERY_ADVANCE_PAYMENT = String.format(
			"SELECT * FROM %s WHERE id NOT IN (:ids) AND main_payment_term_id IN (:payment_term_ids) and management_status = :management_status AND user_status != :user_status AND DATE(date_generated) >= :st_date AND DATE(date_generated) <= :ed_date", TABLE_NAME);
	
	
	/**
	 * Both supplier_id and user_status must match exactly; used by the two-argument
	 * findBySupplierId.
	 */
	private final String SELECT_BY_SUPPLIER_AND_USER_STATUS_QUERY = String.format(
		"SELECT * FROM %s WHERE supplier_id = :supplier_id AND user_status = :user_status", TABLE_NAME);
	
	/**
	 * Combines the expanded id list with one exact management_status value.
	 */
	private final String SELECT_BY_IDS_AND_MANAGEMENT_STATUS = String.format(
		"SELECT * FROM %s WHERE id IN (:ids) AND management_status = :management_status", TABLE_NAME);

	
	private final String SELECT_WITH_UNBILLED_CHARGES_BY_IDS = String.format(
			"SELECT * FROM %s WHERE id IN (:ids) AND are_charges_paid = false", TABLE_NAME);

	
	private final String SELECT_BY_DEPARTMENT_QUERY = String.format(
			"SELECT * FROM %s WHERE department_id = :department_id", TABLE_NAME);

	
	private final String SELECT_BY_FUNCTION_QUERY = String.format(
			"SELECT * FROM %s WHERE function_id = :function_id", TABLE_NAME);

	
	/**
	 * The pattern, wildcards included, is built by the caller; the SQL only applies LIKE.
	 */
	private final String SELECT_LIKE_CODE_QUERY = String.format(
			"SELECT * FROM %s WHERE code LIKE :code", TABLE_NAME);
	
	private final String SELECT_LIKE_CODE_BY_MANAGEMENT_STATUS_QUERY = String.format(
			"SELECT * FROM %s WHERE code LIKE :code AND management_status = :management_status", TABLE_NAME);
		
	private final String SELECT_BY_USER_STATUS_QUERY = String.format(
			"SELECT * FROM %s WHERE user_status = :user_status", TABLE_NAME);
	
	/**
	 * completed is bound from a Java boolean by findByUserStatusAndCompletedStatus.
	 */
	private final String SELECT_BY_USER_STATUS_AND_COMPLETED_QUERY = String.format(
			"SELECT * FROM %s WHERE user_status = :user_status AND completed = :completed", TABLE_NAME);
	
	private final String SELECT_BY_MANAGEMENT_STATUS_QUERY = String.format(
		"SELECT * FROM %s WHERE management_status = :management_status", TABLE_NAME);
	
	/**
	 * Newest first by id, capped at :no_rows: with no_rows 10 and 25 matching rows, only the 10
	 * highest ids come back.
	 */
	private final String SELECT_BY_MANAGEMENT_STATUS_QUERY_TOP_N = String.format(
			"SELECT * FROM %s WHERE management_status = :management_status ORDER BY id DESC LIMIT :no_rows", TABLE_NAME);
	
	/**
	 * Same newest-first cap as the management query, but filtered on indenter_div_head_status
	 * instead.
	 */
	private final String SELECT_BY_INDENT_DIV_APPROVAL_QUERY_TOP_N = String.format(
			"SELECT * FROM %s WHERE indenter_div_head_status = :indenter_div_head_status ORDER BY id DESC LIMIT :no_rows", TABLE_NAME);
		
	/**
	 * Compares the raw date_generated column with >=, so a date-only string compares as the start
	 * of that day and every row generated on or after that day matches.
	 */
	private final String SELECT_BY_MANAGEMENT_STATUS_AND_DATE_QUERY = String.format(
			"SELECT * FROM %s WHERE management_status = :management_status AND date_generated >= :date_generated", TABLE_NAME);
		
	/**
	 * The two status values are written into the SQL, not bound, so only REVIEWING or ONHOLD rows
	 * match, and no ORDER BY is given.
	 */
	private final String SELECT_APPROVAL_REQUESTS_QUERY = String.format(
		"SELECT * FROM %s WHERE management_status = 'REVIEWING' OR management_status = 'ONHOLD'", TABLE_NAME);
	
	/**
	 * Same filter as SELECT_APPROVAL_REQUESTS_QUERY with a LIMIT but still no ORDER BY, so which
	 * matching rows the cap keeps is left to the database.
	 */
	private final String SELECT_APPROVAL_REQUESTS_QUERY_TOP_N = String.format(
			"SELECT * FROM %s WHERE management_status = 'REVIEWING' OR management_status = 'ONHOLD' LIMIT :no_rows", TABLE_NAME);
	
	/**
	 * Same shape as the approval query above, but both literal states are tested on
	 * indenter_div_head_status.
	 */
	private final String SELECT_INDENT_PO_APPROVAL_REQUESTS_QUERY_TOP_N = String.format(
			"SELECT * FROM %s WHERE indenter_div_head_status = 'REVIEWING' OR indenter_div_head_status = 'ONHOLD' LIMIT :no_rows", TABLE_NAME);
	
	/**
	 * completed is tested against the literal 1 here rather than a bound value; only supplier_id
	 * is bound.
	 */
	private final String SELECT_COMPLETED_BY_SUPPLIER_QUERY = String.format(
		"SELECT * FROM %s WHERE supplier_id = :supplier_id AND completed = 1", TABLE_NAME);
	
	/**
	 * physical_date is compared without DATE(), unlike the approval-date range, and matching rows
	 * come back newest first; the payment term ids are expanded like :ids.
	 */
	private final String SELECT_BY_START_DATE_USER_STATUS_IN_PAYMENT_TERM_STATUS_QUERY = String.format(
		"SELECT * FROM %s WHERE physical_date >= :start_date AND user_status = :user_status AND main_payment_term_id IN (:main_payment_term_ids) ORDER BY id DESC", TABLE_NAME);
	
	/**
	 * Same as the query above without the physical_date bound.
	 */
	private final String SELECT_BY_USER_STATUS_IN_PAYMENT_TERM_STATUS_QUERY = String.format(
		"SELECT * FROM %s WHERE user_status = :user_status AND main_payment_term_id IN (:main_payment_term_ids) ORDER BY id DESC", TABLE_NAME);
	
	private final String SELECT_BY_PAYMENT_TERMS_STATUS_QUERY = String.format(
		"SELECT * FROM %s WHERE main_payment_term_id IN (:main_payment_term_ids) ORDER BY id DESC", TABLE_NAME);
	
	/**
	 * Needs both the document type and a single parent id to match.
	 */
	private final String SELECT_BY_PARENT_DOCUMENT_QUERY = String.format(
			"SELECT * FROM %s WHERE parent_document_type = :parent_document_type AND parent_document_id = :parent_document_id", TABLE_NAME);
	
	/**
	 * Type must match exactly while the parent id is matched against an expanded list.
	 */
	private final String SELECT_BY_PARENT_DOCUMENTS_QUERY = String.format(
			"SELECT * FROM %s WHERE parent_document_type = :parent_document_type AND parent_document_id IN (:parent_document_id)", TABLE_NAME);
	
	/**
	 * DATE() strips the time from approval_date before both comparisons, so the range covers whole
	 * days: an approval late on the end day still matches, which a plain <= against a date-only
	 * string would miss.
	 */
	private final String SELECT_BY_APPROVAL_DATE_RANGE_QUERY = String.format(
		"SELECT * FROM %s WHERE DATE(approval_date) >= :start_date AND DATE(approval_date) <= :end_date ORDER BY id DESC", TABLE_NAME);
	
	
	/**
	 * Every row, newest first; no limit, so the result grows with the table.
	 */
	private final String SELECT_ALL_QUERY = String.format(
		"SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
	
	/**
	 * Newest rows first, cut to :no_rows; with no_rows 5 only the five highest ids are returned.
	 */
	private final String SELECT_ALL_QUERY_TOP_N = String.format(
			"SELECT * FROM %s ORDER BY id DESC LIMIT :no_rows", TABLE_NAME);

	
	/**
	 * Filters on parent_document_id alone and ignores parent_document_type, so ids of any parent
	 * document type match; SELECT_BY_PARENT_DOCUMENTS_QUERY checks the type as well. No order is
	 * given.
	 */
	private final String SELECT_BY_INDENT_GENERAL_IDS = String.format(
			"SELECT * FROM %s WHERE parent_document_id IN (:parent_document_id)", TABLE_NAME);

	
	/**
	 * Same filter as SELECT_BY_INDENT_GENERAL_IDS with ascending id order, so results come oldest
	 * first.
	 */
	private final String SELECT_BY_INDENT_GENERAL_IDS_ORDER_BY_ID_ASC = String.format(
			"SELECT * FROM %s WHERE parent_document_id IN (:parent_document_id) ORDER BY id ASC", TABLE_NAME);

	/**
	 * Removes at most the row with this id; delete reports whether any row went.
	 */
	private final String DELETE_QUERY = String.format(
		"DELETE FROM %s WHERE id = :id", TABLE_NAME);
	
	/**
	 * Upsert: inserts every listed column and, when the new row collides on a primary or unique
	 * key, the ON DUPLICATE KEY UPDATE part overwrites all those columns except id with the same
	 * bound values instead. Because each column is rewritten, saving a partly filled PurchaseOrder
	 * over an existing id replaces the unfilled fields with whatever the object holds, such as
	 * null. A new column has to be added to the column list, the VALUES list, the UPDATE list and
	 * prepareInsertQueryParams together.
	 */
	private final String INSERT_QUERY = String.format(""
		+ "INSERT INTO %s ("
		+ "id, "
		+ "code, "
		+ "date_generated, "
		+ "physical_date, "
		+ "approval_date, "
		+ "indenter_div_approval_date, "
		+ "generated_by_user, "
		+ "approved_by_user, "
		+ "indenter_div_approved_by, "
		+ "company_id, "
		+ "function_id, "
		+ "department_id, "
		+ "section_id, "
		+ "quotation_reference_number, "
		+ "quotation_date, "
		+ "supplier_id, "
		+ "broker_id, "
		+ "delivery_location_site_id, "
		+ "user_remarks, "
		+ "user_status, "
		+ "management_status, "
		+ "management_remarks, "
		+ "indenter_div_head_status, "
		+ "indenter_div_head_remarks, "
		+ "shipment_mode, "
		+ "currency_symbol, "
		+ "currency_conversion_rate, "
		+ "gst_amount, "
		+ "gst_amount_in_pkr, "
		+ "total_cost, "
		+ "total_cost_in_pkr, "
		+ "total_cost_in_words, "
		+ "total_cost_in_words_in_pkr, "
		+ "outstanding_advance_amount, "
		+ "amount_paid, "
		+ "main_payment_term_id, "
		+ "date_completed, "
		+ "termination_reason, "
		+ "parent_document_type, "
		+ "parent_document_code, "
		+ "parent_document_id, "
		+ "indent_id, "
		+ "completed, "
		+ "is_rated, "
		+ "is_locked, "
		+ "are_charges_paid, "
		+ "is_urgent, "
		+ "is_flagged)"
		+ " VALUES ("
		+ ":id, "
		+ ":code, "
		+ ":date_generated, "
		+ ":physical_date, "
		+ ":approval_date, "
		+ ":indenter_div_approval_date, "
		+ ":generated_by_user, "
		+ ":approved_by_user, "
		+ ":indenter_div_approved_by, "
		+ ":company_id, "
		+ ":function_id, "
		+ ":department_id, "
		+ ":section_id, "
		+ ":quotation_reference_number, " 
		+ ":quotation_date, "
		+ ":supplier_id, "
		+ ":broker_id, "
		+ ":delivery_location_site_id, "
		+ ":user_remarks, "
		+ ":user_status, "
		+ ":management_status, "
		+ ":management_remarks, "
		+ ":indenter_div_head_status, "
		+ ":indenter_div_head_remarks, "
		+ ":shipment_mode, "
		+ ":currency_symbol, "
		+ ":currency_conversion_rate, "
		+ ":gst_amount, "
		+ ":gst_amount_in_pkr, "
		+ ":total_cost, "
		+ ":total_cost_in_pkr, "
		+ ":total_cost_in_words, "
		+ ":total_cost_in_words_in_pkr, "
		+ ":outstanding_advance_amount, "
		+ ":amount_paid, "
		+ ":main_payment_term_id, "
		+ ":date_completed, "
		+ ":termination_reason, "
		+ ":parent_document_type, "
		+ ":parent_document_code, "
		+ ":parent_document_id, "
		+ ":indent_id, "
		+ ":completed, "
		+ ":is_rated, "
		+ ":is_locked, "
		+ ":are_charges_paid, "
		+ ":is_urgent, "
		+ ":is_flagged)"
		+ " ON DUPLICATE KEY UPDATE "
		+ "code = :code, "
		+ "date_generated = :date_generated, "
		+ "physical_date = :physical_date, "
		+ "approval_date = :approval_date, "
		+ "indenter_div_approval_date = :indenter_div_approval_date, "
		+ "generated_by_user = :generated_by_user, "
		+ "approved_by_user = :approved_by_user, "
		+ "indenter_div_approved_by = :indenter_div_approved_by, "
		+ "company_id = :company_id, "
		+ "function_id = :function_id, "
		+ "department_id = :department_id, "
		+ "section_id = :section_id, "
		+ "quotation_reference_number = :quotation_reference_number, "
		+ "quotation_date = :quotation_date, "
		+ "supplier_id = :supplier_id, "
		+ "broker_id = :broker_id, "
		+ "delivery_location_site_id = :delivery_location_site_id, "
		+ "user_remarks = :user_remarks, "
		+ "user_status = :user_status, "
		+ "management_status = :management_status, "
		+ "management_remarks = :management_remarks, "
		+ "indenter_div_head_status = :indenter_div_head_status, "
		+ "indenter_div_head_remarks = :indenter_div_head_remarks, "
		+ "shipment_mode = :shipment_mode, "
		+ "currency_symbol = :currency_symbol, "
		+ "currency_conversion_rate = :currency_conversion_rate, "
		+ "gst_amount = :gst_amount, "
		+ "gst_amount_in_pkr = :gst_amount_in_pkr, "
		+ "total_cost = :total_cost, "
		+ "total_cost_in_pkr = :total_cost_in_pkr, "
		+ "total_cost_in_words = :total_cost_in_words, "
		+ "total_cost_in_words_in_pkr = :total_cost_in_words_in_pkr, "
		+ "outstanding_advance_amount = :outstanding_advance_amount, "
		+ "amount_paid = :amount_paid, "
		+ "main_payment_term_id = :main_payment_term_id, "
		+ "date_completed = :date_completed, "
		+ "termination_reason = :termination_reason, "
		+ "parent_document_type = :parent_document_type, "
		+ "parent_document_code = :parent_document_code, "
		+ "parent_document_id = :parent_document_id, "
		+ "indent_id = :indent_id, "
		+ "completed = :completed, "		
		+ "is_rated = :is_rated, "
		+ "is_locked = :is_locked, "
		+ "are_charges_paid = :are_charges_paid, "
		+ "is_urgent = :is_urgent, "
		+ "is_flagged = :is_flagged", TABLE_NAME);	
	
	
	private final String SELECT_PURCHASE_ORDER_BY_INDENT_GENERAL_NOT_EXITS = String.format(
			"SELECT * FROM %s WHERE parent_document_id IS NULL AND management_status = :management_status AND user_status != :user_status", TABLE_NAME);
	
	
	private final String SELECT_ITEM_SUBTOTAL_SUM_BY_SUPPLIER_QUERY = String.format(
		"SELECT po.supplier_id, SUM((item.unit_price_in_pkr * item.quantity) + item.gst_in_pkr) AS total FROM %s item LEFT JOIN %s po ON item.purchase_order_id = po.id GROUP BY po.supplier_id", 
		"inventory.purchase_order_item", "inventory.purchase_order");
	
	private final String SELECT_BY_PO_IDS_AND_ISCOMPLETED = String.format(
		"SELECT * FROM %s WHERE id IN (:id) AND completed = :completed AND management_status = :management_status ORDER BY id DESC", TABLE_NAME);

	
	
	/**
	 * All five values must match exactly; a row that differs in any one of user, company,
	 * function, department or section is left out.
	 */
	private final String SELECT_BY_GENERATED_BY_USER_AND_COMPANY_DETAILS_QUERY = String.format(
		"SELECT * FROM %s WHERE generated_by_user = :generated_by_user AND company_id = :company_id AND function_id = :function_id AND department_id = :department_id AND section_id = :section_id", TABLE_NAME);
	
	/**
	 * Same LIKE on code as SELECT_LIKE_CODE_QUERY, with the placeholder named term.
	 */
	private final String SELECT_BY_TERM = String.format(
			"SELECT * FROM %s WHERE code LIKE :term", TABLE_NAME);

			
	public PurchaseOrderDAO(@Qualifier("namedParameterJdbcTemplateUind") NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
		this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
	}
	
	/**
	 * Builds the named values for INSERT_QUERY; each key has to match a placeholder there, since a
	 * placeholder left without a value makes Spring throw when the statement runs. Each value is
	 * bound once by name and used twice, in VALUES and in the UPDATE clause.
	 */
	private MapSqlParameterSource prepareInsertQueryParams(PurchaseOrder purchaseOrder) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		// Several column names differ from their getters, for example indenter_div_head_status
		// comes from getIndenterDivPoStatus and indenter_div_approved_by from
		// getIndenterDivApprovedByUser, so match by key, not by name pattern.
		params.addValue("id", purchaseOrder.getId())
				.addValue("code", purchaseOrder.getCode())
				.addValue("date_generated", purchaseOrder.getDateGenerated())
				.addValue("physical_date", purchaseOrder.getPhysicalDate())
				.addValue("approval_date", purchaseOrder.getApprovalDate())
				.addValue("indenter_div_approval_date", purchaseOrder.getIndentDivApprovalDate())
				.addValue("generated_by_user", purchaseOrder.getGeneratedByUser())
				.addValue("approved_by_user", purchaseOrder.getApprovedByUser())
				.addValue("indenter_div_approved_by", purchaseOrder.getIndenterDivApprovedByUser())
				.addValue("company_id", purchaseOrder.getCompanyId())
				.addValue("function_id", purchaseOrder.getFunctionId())
				.addValue("department_id", purchaseOrder.getDepartmentId())
				.addValue("section_id", purchaseOrder.getSectionId())
				.addValue("quotation_reference_number", purchaseOrder.getQuotationReferenceNumber())
				.addValue("quotation_date", purchaseOrder.getQuotationDate())
				.addValue("supplier_id", purchaseOrder.getSupplierId())
				.addValue("broker_id", purchaseOrder.getBrokerId())
				.addValue("delivery_location_site_id", purchaseOrder.getDeliveryLocationSiteId())
				.addValue("user_remarks", purchaseOrder.getUserRemarks())
				.addValue("user_status", purchaseOrder.getUserStatus())
				.addValue("management_status", purchaseOrder.getManagementStatus())
				.addValue("management_remarks", purchaseOrder.getManagementRemarks())
				.addValue("indenter_div_head_status", purchaseOrder.getIndenterDivPoStatus())
				.addValue("indenter_div_head_remarks", purchaseOrder.getIndenterDivPoRemarks())
				.addValue("shipment_mode", purchaseOrder.getShipmentMode())
				.addValue("currency_symbol", purchaseOrder.getCurrencySymbol())
				.addValue("currency_conversion_rate", purchaseOrder.getCurrencyConversionRate())
				.addValue("gst_amount", purchaseOrder.getGstAmount())
				.addValue("gst_amount_in_pkr", purchaseOrder.getGstAmountInPkr())
				.addValue("total_cost", purchaseOrder.getTotalCost())
				.addValue("total_cost_in_pkr", purchaseOrder.getTotalCostInPkr())
				.addValue("total_cost_in_words", purchaseOrder.getTotalCostInWords())
				.addValue("total_cost_in_words_in_pkr", purchaseOrder.getTotalCostInWordsInPkr())
				.addValue("outstanding_advance_amount", purchaseOrder.getOutstandingAdvanceAmount())
				.addValue("amount_paid", purchaseOrder.getAmountPaid())
				.addValue("main_payment_term_id", purchaseOrder.getMainPaymentTermId())
				.addValue("date_completed", purchaseOrder.getDateCompleted())
				.addValue("termination_reason", purchaseOrder.getTerminationReason())
				.addValue("parent_document_type", purchaseOrder.getParentDocumentType())
				.addValue("parent_document_code", purchaseOrder.getParentDocumentCode())
				.addValue("parent_document_id", purchaseOrder.getParentDocumentId())
				.addValue("indent_id", purchaseOrder.getIndentId())
				.addValue("completed", purchaseOrder.isCompleted())
				.addValue("is_rated", purchaseOrder.isRated())
				.addValue("is_locked", purchaseOrder.getIsLocked())
				.addValue("are_charges_paid", purchaseOrder.isAreChargesPaid())
				.addValue("is_urgent", purchaseOrder.isUrgent())
				.addValue("is_flagged", purchaseOrder.getIsFlagged());
				
		return params;
	}

	/**
	 * Uses query rather than queryForObject so a missing id yields an empty list instead of an
	 * exception, then returns the first row or a new default-constructed PurchaseOrder. Callers
	 * get a non-null object either way and must inspect its fields to tell a miss from a hit.
	 */
	public PurchaseOrder find(long id) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("id", id);
		List<PurchaseOrder> purchaseOrders = namedParameterJdbcTemplate.query(SELECT_QUERY, params, new PurchaseOrderRowMapper());
		
		if(purchaseOrders.size() > 0) {
			return purchaseOrders.get(0);
		};
		return new PurchaseOrder();
	}
	
	public List<PurchaseOrder> findByIds(List<Long> ids) {
		
	    // Skips the database for an empty list, which would otherwise expand to an invalid IN ().
	    if (!ids.isEmpty()) {
	        // An immutable single-entry map is enough here because no other value is bound; the
	        // query overload accepts a plain Map.
	        Map<String, Object> params = Collections.singletonMap("ids", ids);
	        return namedParameterJdbcTemplate.query(
	                SELECT_BY_IDS, 
	                params, 
	                new PurchaseOrderRowMapper());
	    }
	    return new ArrayList<>();
	}


	/**
	 * Every order for the supplier whatever its status; the overload below narrows by user status.
	 */
	public List<PurchaseOrder> findBySupplierId(long supplierId) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("supplier_id", supplierId);
		return namedParameterJdbcTemplate.query(SELECT_BY_SUPPLIER_QUERY, params, new PurchaseOrderRowMapper());
	}
	
	public List<PurchaseOrder> findBySupplierId(long supplierId, String userStatus) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("supplier_id", supplierId);
		params.addValue("user_status", userStatus);
		return namedParameterJdbcTemplate.query(SELECT_BY_SUPPLIER_AND_USER_STATUS_QUERY, params, new PurchaseOrderRowMapper());
	}
	
	/**
	 * Same empty-list guard as findByIds; here a MapSqlParameterSource carries the list with the
	 * status.
	 */
	public List<PurchaseOrder> findByIdsAndManagementStatus(List<Long> ids, String managementStatus) {

		if (!ids.isEmpty()) {
	        MapSqlParameterSource params = new MapSqlParameterSource();
	        params.addValue("ids", ids);
	        params.addValue("management_status", managementStatus);
	        return namedParameterJdbcTemplate.query(
	                SELECT_BY_IDS_AND_MANAGEMENT_STATUS, 
	                params, 
	                new PurchaseOrderRowMapper());
		}
	    return new ArrayList<>();
	}

	/**
	 * No parameters are bound, so this uses the query overload without a parameter source.
	 */
	public List<PurchaseOrder> findAll() {
		return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new PurchaseOrderRowMapper());
	}
	
	/**
	 * row_limit fills the LIMIT placeholder; the list holds at most that many newest orders.
	 */
	public List<PurchaseOrder> findAllByRowLimit(long row_limit) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("no_rows", row_limit);

		return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY_TOP_N, params, new PurchaseOrderRowMapper());
	}

	public List<PurchaseOrder> findByDepartmentId(long departmentId) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("department_id", departmentId);
		return namedParameterJdbcTemplate.query(SELECT_BY_DEPARTMENT_QUERY, params, new PurchaseOrderRowMapper());
	}

	public List<PurchaseOrder> findByFunctionId(long functionId) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("function_id", functionId);
		return namedParameterJdbcTemplate.query(SELECT_BY_FUNCTION_QUERY, params, new PurchaseOrderRowMapper());
	}
		
	
	public List<PurchaseOrder> findByManagementStatus(String managementStatus) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("management_status", managementStatus);
		return namedParameterJdbcTemplate.query(SELECT_BY_MANAGEMENT_STATUS_QUERY, params, new PurchaseOrderRowMapper());
	}
	
	/**
	 * Returns up to row_limit orders with this management status, highest ids first.
	 */
	public List<PurchaseOrder> findByManagementStatusRowLimit(String managementStatus, long row_limit) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("management_status", managementStatus);
		params.addValue("no_rows", row_limit);


		return namedParameterJdbcTemplate.query(SELECT_BY_MANAGEMENT_STATUS_QUERY_TOP_N, params, new PurchaseOrderRowMapper());
	}

	/**
	 * Returns up to row_limit orders with this indenter division status, highest ids first.
	 */
	public List<PurchaseOrder> findByIndentDivApprovalStatusRowLimit(String indenterDivStatus, long row_limit) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("indenter_div_head_status", indenterDivStatus);
		params.addValue("no_rows", row_limit);

		return namedParameterJdbcTemplate.query(SELECT_BY_INDENT_DIV_APPROVAL_QUERY_TOP_N, params, new PurchaseOrderRowMapper());
	}
	
	/**
	 * The date is passed as a string and converted by the database when compared with
	 * date_generated.
	 */
	public List<PurchaseOrder> findByManagementStatusAndDateGenerated(String managementStatus, String date) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("management_status", managementStatus);
		params.addValue("date_generated", date);
		return namedParameterJdbcTemplate.query(SELECT_BY_MANAGEMENT_STATUS_AND_DATE_QUERY, params, new PurchaseOrderRowMapper());
	}
	
	
	public List<PurchaseOrder> findByUserStatus(String userStatus) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("user_status", userStatus);
		return namedParameterJdbcTemplate.query(SELECT_BY_USER_STATUS_QUERY, params, new PurchaseOrderRowMapper());
	}

	
	/**
	 * Both the status and the boolean completed flag must match.
	 */
	public List<PurchaseOrder> findByUserStatusAndCompletedStatus(String userStatus, boolean completed) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("user_status", userStatus);
		params.addValue("completed", completed);
		return namedParameterJdbcTemplate.query(SELECT_BY_USER_STATUS_AND_COMPLETED_QUERY, params, new PurchaseOrderRowMapper());
	}

	
	/**
	 * Returns only this supplier's completed orders, those with completed equal to 1.
	 */
	public List<PurchaseOrder> findCompletedBySupplierId(long supplierId) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("supplier_id", supplierId);
		return namedParameterJdbcTemplate.query(SELECT_COMPLETED_BY_SUPPLIER_QUERY, params, new PurchaseOrderRowMapper());
	}
	
	/**
	 * Both statuses are fixed in the SQL, so no parameters are bound.
	 */
	public List<PurchaseOrder> findApprovalRequests() {
		return namedParameterJdbcTemplate.query(SELECT_APPROVAL_REQUESTS_QUERY, new PurchaseOrderRowMapper());
	}
	
	/**
	 * row_limit caps the count, but with no ORDER BY the chosen rows are not guaranteed newest.
	 */
	public List<PurchaseOrder> findApprovalRequestsByRowLimit(long row_limit) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("no_rows", row_limit);
		return namedParameterJdbcTemplate.query(SELECT_APPROVAL_REQUESTS_QUERY_TOP_N, params, new PurchaseOrderRowMapper());
	}
	
	/**
	 * Like findApprovalRequestsByRowLimit, but on the indenter division status.
	 */
	public List<PurchaseOrder> findIndentPOApprovalRequestsByRowLimit(long row_limit) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("no_rows", row_limit);
		return namedParameterJdbcTemplate.query(SELECT_INDENT_PO_APPROVAL_REQUESTS_QUERY_TOP_N, params, new PurchaseOrderRowMapper());
	}
	
	/**
	 * Wraps the input in % for a substring match: "PO-12" becomes "%PO-12%" and matches "PO-120"
	 * as well as "XPO-12". A % or _ in the input is not escaped and keeps its wildcard meaning,
	 * and a null code becomes the text "%null%".
	 */
	public List<PurchaseOrder> findLikeCode(String code){
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("code", "%" + code + "%");
		return namedParameterJdbcTemplate.query(SELECT_LIKE_CODE_QUERY, params, new PurchaseOrderRowMapper());
	}
	
	/**
	 * Same substring pattern as findLikeCode, further limited to one management status.
	 */
	public List<PurchaseOrder> findLikeCodeByManagementStatus(String code, String managementStatus){
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("code", "%" + code + "%");
		params.addValue("management_status", managementStatus);
		return namedParameterJdbcTemplate.query(SELECT_LIKE_CODE_BY_MANAGEMENT_STATUS_QUERY, params, new PurchaseOrderRowMapper());
	}
	
	/**
	 * Runs the caller's SQL string as given with no bound parameters, so it must be complete SQL
	 * and must return rows PurchaseOrderRowMapper can map.
	 */
	public List<PurchaseOrder> findByQuery(String customQuery){
		return namedParameterJdbcTemplate.query(customQuery, new PurchaseOrderRowMapper());

	}

	/**
	 * Returns an empty list without querying when no payment term ids are given; otherwise newest
	 * first.
	 */
	public List<PurchaseOrder> findByUserStatusInPaymentTerm(String userStatus, List<Long> paymentTermIds) {

		if (!paymentTermIds.isEmpty()) {
			MapSqlParameterSource params = new MapSqlParameterSource();
			params.addValue("user_status", userStatus);
			params.addValue("main_payment_term_ids", paymentTermIds);

			return namedParameterJdbcTemplate.query(SELECT_BY_USER_STATUS_IN_PAYMENT_TERM_STATUS_QUERY, params,
					new PurchaseOrderRowMapper());
		}

		return new ArrayList<>();
	}
	
	/**
	 * Same guard; matches any user status for the given payment terms, newest first.
	 */
	public List<PurchaseOrder> findByPaymentTerms(List<Long> paymentTermIds) {

		if (!paymentTermIds.isEmpty()) {
			MapSqlParameterSource params = new MapSqlParameterSource();
			params.addValue("main_payment_term_ids", paymentTermIds);

			return namedParameterJdbcTemplate.query(SELECT_BY_PAYMENT_TERMS_STATUS_QUERY, params,
					new PurchaseOrderRowMapper());
		}

		return new ArrayList<>();
	}

	/**
	 * Same guard; the start date is a string compared by the database against physical_date.
	 */
	public List<PurchaseOrder> findByStartDateAndUserStatusInPaymentTerm(String startDate, String userStatus, List<Long> paymentTermIds){
		
		if(!paymentTermIds.isEmpty()) {
			MapSqlParameterSource params = new MapSqlParameterSource();
			params.addValue("start_date", startDate);
			params.addValue("user_status", userStatus);
			params.addValue("main_payment_term_ids", paymentTermIds);

			return namedParameterJdbcTemplate.query(SELECT_BY_START_DATE_USER_STATUS_IN_PAYMENT_TERM_STATUS_QUERY, params, new PurchaseOrderRowMapper());
		}
		
		return new ArrayList<>();
	}
	
	/**
	 * Single-parent lookup, so no list guard is needed here.
	 */
	public List<PurchaseOrder> findByParentDocument(String parentDocumentType, long parentDocumentId){
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("parent_document_type", parentDocumentType);
		params.addValue("parent_document_id", parentDocumentId);
		return namedParameterJdbcTemplate.query(SELECT_BY_PARENT_DOCUMENT_QUERY, params, new PurchaseOrderRowMapper());
	}
	
	/**
	 * Empty parent list returns at once, since IN () would be rejected by the database.
	 */
	public List<PurchaseOrder> findByParentDocuments(String parentDocumentType, List<Long> parentIds){
		if(parentIds.isEmpty())
			return new ArrayList<>();
		
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("parent_document_type", parentDocumentType);
		params.addValue("parent_document_id", parentIds);
		return namedParameterJdbcTemplate.query(SELECT_BY_PARENT_DOCUMENTS_QUERY, params, new PurchaseOrderRowMapper());
	}
	
	/**
	 * Both bounds are inclusive whole days because of DATE() in the query; results come newest
	 * first.
	 */
	public List<PurchaseOrder> findByApprovalDateRange(String startDate, String endDate){
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("start_date", startDate);
		params.addValue("end_date", endDate);
		return namedParameterJdbcTemplate.query(SELECT_BY_APPROVAL_DATE_RANGE_QUERY, params, new PurchaseOrderRowMapper());
	}

	/**
	 * Runs the upsert with a GeneratedKeyHolder to capture any key the database generates, then
	 * hands both the order's own id and that holder to KeyHolderFunctions.getKey, whose result is
	 * returned.
	 */
	public long save(PurchaseOrder purchaseOrder) {
		KeyHolder keyHolder = new GeneratedKeyHolder();
		MapSqlParameterSource params = prepareInsertQueryParams(purchaseOrder);

		namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
		return KeyHolderFunctions.getKey(purchaseOrder.getId(), keyHolder);
	}

	/**
	 * Builds one parameter source per order, in list order, and sends them as a single JDBC batch
	 * of the upsert; the returned array holds one update count per order in that same order.
	 * Unlike save, no key holder is used, so this call gives callers no generated ids for new
	 * rows.
	 */
	public int[] saveAll(List<PurchaseOrder> purchaseOrders) {
		List<MapSqlParameterSource> batchArgs = new ArrayList<>();

		for (PurchaseOrder purchaseOrder : purchaseOrders) {
			MapSqlParameterSource params = prepareInsertQueryParams(purchaseOrder);
			batchArgs.add(params);
		}

		// The array is sized to the list, so toArray fills it without allocating another.
		return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY,
				batchArgs.toArray(new MapSqlParameterSource[purchaseOrders.size()]));
	}

	/**
	 * True when at least one row was removed, false when no row had this id.
	 */
	public boolean delete(long id) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("id", id);
		return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
	}
	
	/**
	 * Returns an empty list for no ids; otherwise matches parent_document_id of any type, in no
	 * set order.
	 */
	public List<PurchaseOrder> findByIndentGeneralIds(List<Long> indentGeneralIds) {

		if (!indentGeneralIds.isEmpty()) {
			MapSqlParameterSource params = new MapSqlParameterSource();
			params.addValue("parent_document_id", indentGeneralIds);
			return namedParameterJdbcTemplate.query(SELECT_BY_INDENT_GENERAL_IDS, params, new PurchaseOrderRowMapper());
		}

		return new ArrayList<>();
	}
	
	/**
	 * Same filter as findByIndentGeneralIds but ordered by ascending id, oldest first.
	 */
	public List<PurchaseOrder> findByIndentIds(List<Long> indentGeneralIds) {
		if (indentGeneralIds.isEmpty())
			return new ArrayList<>();

		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("parent_document_id", indentGeneralIds);
		return namedParameterJdbcTemplate.query(SELECT_BY_INDENT_GENERAL_IDS_ORDER_BY_ID_ASC, params, new PurchaseOrderRowMapper());
	}
			
	/**
	 * The five values are bound through one chain, since addValue returns the same parameter
	 * source.
	 */
	public List<PurchaseOrder> findByGeneratedByUserAndCompanyDetails(String username, long companyId, long functionId, long departmentId, long sectionId) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("generated_by_user", username).addValue("company_id", companyId)
				.addValue("function_id", functionId).addValue("department_id", departmentId).addValue("section_id", sectionId);
		return namedParameterJdbcTemplate.query(SELECT_BY_GENERATED_BY_USER_AND_COMPANY_DETAILS_QUERY, params, new PurchaseOrderRowMapper());
	}

	/**
	 * Wraps the term in % like findLikeCode, so for the same input both return the same rows.
	 */
	public List<PurchaseOrder> findByTerm(String term) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("term", "%" + term + "%");
		return namedParameterJdbcTemplate.query(SELECT_BY_TERM, params, new PurchaseOrderRowMapper());
	}
}
