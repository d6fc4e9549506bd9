/*
 * Builds one InventoryTransactionLeg from the current result row, column by column, for the leg
 * queries in InventoryTransactionLegDAO.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.InventoryTransactionLeg;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class InventoryTransactionLegRowMapper implements RowMapper<InventoryTransactionLeg> {

	@Override
	public InventoryTransactionLeg mapRow(ResultSet rs, int rowNum) throws SQLException {
		InventoryTransactionLeg inventoryTransactionLeg = new InventoryTransactionLeg();
		// For a SQL NULL, getLong and getInt give 0 while getString and getBigDecimal give null,
		// so missing ids read as 0 and missing text or amounts stay null.
		inventoryTransactionLeg.setId(rs.getLong("id"));
		inventoryTransactionLeg.setTransactionId(rs.getLong("transaction_id"));
		inventoryTransactionLeg.setItemId(rs.getLong("item_id"));
		inventoryTransactionLeg.setSku(rs.getString("sku"));
		inventoryTransactionLeg.setType(rs.getString("type"));
		inventoryTransactionLeg.setQuantity(rs.getBigDecimal("quantity"));
		inventoryTransactionLeg.setAccountId(rs.getInt("account_id"));
		inventoryTransactionLeg.setBalance(rs.getBigDecimal("balance"));
		// The timestamp is checked first because calling toLocalDateTime on null would throw; a
		// NULL datetime leaves the field unset.
		if(rs.getTimestamp("transaction_leg_datetime") !=null){
			inventoryTransactionLeg.setTransactionLegDateTime(rs.getTimestamp("transaction_leg_datetime").toLocalDateTime());
		}
		inventoryTransactionLeg.setParentDocumentType(rs.getString("parent_document_type"));
		inventoryTransactionLeg.setParentDocumentId(rs.getLong("parent_document_id"));
		inventoryTransactionLeg.setParentDocumentPieceType(rs.getString("parent_document_piece_type"));
		return inventoryTransactionLeg;
	}

}
