/*
 * Maps one result row into an InventoryTransaction that holds its id, optional timestamp,
 * generated_by and notes.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.InventoryTransaction;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class InventoryTransactionRowMapper implements RowMapper<InventoryTransaction> {

	@Override
	public InventoryTransaction mapRow(ResultSet rs, int rowNum) throws SQLException {
		InventoryTransaction inventoryTransaction = new InventoryTransaction();
		inventoryTransaction.setId(rs.getLong("id"));
		// The null check guards toLocalDateTime; a NULL transaction_datetime leaves the field at
		// its default.
		if(rs.getTimestamp("transaction_datetime") !=null){
			inventoryTransaction.setTransactionDateTime(rs.getTimestamp("transaction_datetime").toLocalDateTime());
		}
		inventoryTransaction.setGeneratedBy(rs.getString("generated_by"));
		inventoryTransaction.setNotes(rs.getString("notes"));
		return inventoryTransaction;
	}

}
