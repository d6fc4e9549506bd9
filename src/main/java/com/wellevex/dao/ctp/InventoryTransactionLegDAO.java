/*
 * Persists and queries inventory transaction legs in cut_to_pack.inventory_transaction_leg with
 * named-parameter SQL, and turns result rows into objects with InventoryTransactionLegRowMapper.
 * Saves use a MySQL INSERT ... ON DUPLICATE KEY UPDATE, so writing a leg whose key already exists
 * overwrites that row's other columns. Single-row lookups return an empty InventoryTransactionLeg
 * instead of null when nothing matches. Besides plain CRUD, it answers per-account stock
 * questions: the newest leg for an item, a netted IN/OUT balance per item, and the newest leg of a
 * given type for each of several parent documents.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.InventorySummary;
import com.wellevex.model.ctp.InventoryTransactionLeg;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class InventoryTransactionLegDAO {

	private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	/**
	 * Schema-qualified table name spliced into each SQL string below with String.format; every
	 * value goes through named parameters, not formatting.
	 */
	private final String TABLE_NAME = "cut_to_pack.inventory_transaction_leg";

	private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
	private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
	private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
	/**
	 * Upsert: a new key inserts a row, and a colliding key rewrites every listed column from the
	 * incoming values, so a partly filled leg writes its nulls over the stored columns.
	 */
	private final String INSERT_QUERY = String.format(
			"INSERT INTO %s "
	        + "(id, transaction_id, item_id, sku, type, quantity, account_id, balance, transaction_leg_datetime, "
	        + "parent_document_type, parent_document_id, parent_document_piece_type) "
	        + "VALUES (:id, :transaction_id, :item_id, :sku, :type, :quantity, :account_id, :balance, :transaction_leg_datetime, "
	        + ":parent_document_type, :parent_document_id, :parent_document_piece_type) "
	        + "ON DUPLICATE KEY UPDATE "
	        + "transaction_id = VALUES(transaction_id), "
	        + "item_id = VALUES(item_id), "
	        + "sku = VALUES(sku), "
	        + "type = VALUES(type), "
	        + "quantity = VALUES(quantity), "
	        + "account_id = VALUES(account_id), "
	        + "balance = VALUES(balance), "
	        + "transaction_leg_datetime = VALUES(transaction_leg_datetime), "
	        + "parent_document_type = VALUES(parent_document_type), "
	        + "parent_document_id = VALUES(parent_document_id), "
	        + "parent_document_piece_type = VALUES(parent_document_piece_type)",
	    TABLE_NAME
		);
	
	/**
	 * The newest leg by id, not by transaction_leg_datetime, for one account, item, parent
	 * document type and piece type; LIMIT 1 keeps only that row.
	 */
	private final String SELECT_LAST_ACCOUNT_ID_AND_ITEM_ID = String.format("SELECT * FROM %s WHERE account_id = :account_id AND item_id = :item_id AND parent_document_type= :parent_document_type AND parent_document_piece_type = :parent_document_piece_type ORDER BY id DESC LIMIT 1", TABLE_NAME);

	private final String SELECT_BY_ACCOUNT_ID = String.format("SELECT * FROM %s WHERE account_id = :account_id ORDER BY id DESC", TABLE_NAME);
	
	/**
	 * Nets stock within one account per item, sku, parent document type and piece type: IN adds
	 * quantity, OUT subtracts it, and any other type adds 0. For legs IN 10, IN 5 and OUT 3 the
	 * balance is 12; the stored balance column is not read.
	 */
	private final String SELECT_SUMMARY_BY_ACCOUNT_ID = String.format(
		    "SELECT item_id, sku, parent_document_type,parent_document_piece_type, "
		  + "SUM(CASE WHEN type = 'IN' THEN quantity WHEN type = 'OUT' THEN -quantity ELSE 0 END) AS balance "
		  + "FROM %s WHERE account_id = :account_id GROUP BY item_id, sku, parent_document_type, parent_document_piece_type",
		  TABLE_NAME
		);
	
	/**
	 * The inner query takes, for each parent document id and type, the highest leg id of :type
	 * among the listed parents; joining on that id returns the full row, and the outer WHERE keeps
	 * only the requested parent type. With parents 5 and 7, and legs 10 and 12 under 5 and 11
	 * under 7, rows 12 and 11 come back.
	 */
	private final String SELECT_LAST_LEG_BY_TYPE_AND_PARENT_ID = String.format(
		    "SELECT itl.* FROM %s itl "
		  + "JOIN ( "
		  + "SELECT parent_document_id, parent_document_type, MAX(id) AS max_id "
		  + "FROM %s "
		  + "WHERE type = :type AND parent_document_id IN (:parent_ids) "
		  + "GROUP BY parent_document_id,parent_document_type "
		  + ") last_in_transaction ON itl.parent_document_id = last_in_transaction.parent_document_id "
		  + "AND itl.id = last_in_transaction.max_id "
		  + "AND itl.parent_document_type = last_in_transaction.parent_document_type "
		  + "WHERE itl.type = :type AND itl.parent_document_type = :parent_document_type",
		  TABLE_NAME, TABLE_NAME
		);

	public InventoryTransactionLegDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
		this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
	}
	
	/**
	 * Shared by save and saveAll, so both bind the same column set from the leg's getters.
	 */
	private MapSqlParameterSource prepareInsertQueryParams(InventoryTransactionLeg inventoryTransactionLeg) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("id", inventoryTransactionLeg.getId())
				.addValue("transaction_id", inventoryTransactionLeg.getTransactionId())
				.addValue("item_id", inventoryTransactionLeg.getItemId())
				.addValue("sku", inventoryTransactionLeg.getSku()) 
				.addValue("type", inventoryTransactionLeg.getType())
				.addValue("quantity", inventoryTransactionLeg.getQuantity())
				.addValue("account_id", inventoryTransactionLeg.getAccountId())
				.addValue("balance", inventoryTransactionLeg.getBalance())
				.addValue("transaction_leg_datetime", inventoryTransactionLeg.getTransactionLegDateTime())
				.addValue("parent_document_type", inventoryTransactionLeg.getParentDocumentType())
				.addValue("parent_document_id", inventoryTransactionLeg.getParentDocumentId())
				.addValue("parent_document_piece_type", inventoryTransactionLeg.getParentDocumentPieceType());
		return params;
	}

	/**
	 * An unknown id yields a new empty InventoryTransactionLeg, so callers must inspect its fields
	 * rather than test for null.
	 */
	public InventoryTransactionLeg find(long id) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("id", id);
		return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new InventoryTransactionLegRowMapper()).stream()
				.findFirst().orElse(new InventoryTransactionLeg());
	}

	public List<InventoryTransactionLeg> findAll() {
		return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new InventoryTransactionLegRowMapper());
	}

	/**
	 * Returns what KeyHolderFunctions.getKey derives from the leg's own id and the key holder
	 * filled by the upsert.
	 */
	public long save(InventoryTransactionLeg inventoryTransactionLeg) {
		KeyHolder keyHolder = new GeneratedKeyHolder();
		MapSqlParameterSource params = prepareInsertQueryParams(inventoryTransactionLeg);
		namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
		return KeyHolderFunctions.getKey(inventoryTransactionLeg.getId(), keyHolder);
	}

	/**
	 * One batch upsert in list order; returns the per-statement update counts and collects no
	 * generated keys.
	 */
	public int[] saveAll(List<InventoryTransactionLeg> inventoryTransactionLegs) {
		List<MapSqlParameterSource> batchArgs = new ArrayList<MapSqlParameterSource>();

		for (InventoryTransactionLeg inventoryTransactionLeg : inventoryTransactionLegs) {
			MapSqlParameterSource params = prepareInsertQueryParams(inventoryTransactionLeg);
			batchArgs.add(params);
		}

		return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY,
				batchArgs.toArray(new MapSqlParameterSource[inventoryTransactionLegs.size()]));
	}

	/**
	 * True when at least one row was removed, false when the id did not exist.
	 */
	public boolean delete(long inventoryTransactionLegId) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("id", inventoryTransactionLegId);
		return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
	}

	/**
	 * Returns the matching leg with the highest id, or an empty InventoryTransactionLeg when the
	 * combination has no legs yet.
	 */
	public InventoryTransactionLeg findLastByAccountIdAndItemIdAndParentType(long accountId, long itemId, String parentType,String pieceType) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("account_id", accountId);
		params.addValue("item_id", itemId);
		params.addValue("parent_document_type", parentType);
		params.addValue("parent_document_piece_type", pieceType);
		return namedParameterJdbcTemplate.query(SELECT_LAST_ACCOUNT_ID_AND_ITEM_ID, params, new InventoryTransactionLegRowMapper()).stream()
				.findFirst().orElse(new InventoryTransactionLeg());
	}
	
	public List<InventoryTransactionLeg> findByAccountId(long accountId) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("account_id", accountId);
		return namedParameterJdbcTemplate.query(SELECT_BY_ACCOUNT_ID, params, new InventoryTransactionLegRowMapper());
	}
	
	public List<InventorySummary> findSummaryByAccountId(long accountId) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("account_id", accountId);
		// Balance here is the computed IN-minus-OUT sum, not a stored leg balance.
		return namedParameterJdbcTemplate.query(SELECT_SUMMARY_BY_ACCOUNT_ID, params, (rs, rowNum) -> {
			InventorySummary summary = new InventorySummary();
			summary.setItemId(rs.getLong("item_id"));
			summary.setSku(rs.getString("sku"));
			summary.setParentDocumentType(rs.getString("parent_document_type"));
			summary.setPieceType(rs.getString("parent_document_piece_type"));
			summary.setBalance(rs.getBigDecimal("balance"));
			return summary;
		});
	}
	
	public List<InventoryTransactionLeg> findLastTransactionByParentIdAndParentType(String type,List<Long> parentIds,String parentType) {
		// Returns early because the template expands the list into one placeholder per id inside
		// IN (...), and an empty list would leave invalid SQL.
		if (parentIds == null || parentIds.isEmpty()) {
	        return new ArrayList<>();
	    }
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("type", type);
		params.addValue("parent_ids", parentIds);
		params.addValue("parent_document_type", parentType);
		return namedParameterJdbcTemplate.query(SELECT_LAST_LEG_BY_TYPE_AND_PARENT_ID, params, new InventoryTransactionLegRowMapper());
	}

}
