/*
 * Persists cut_to_pack.inventory_transaction rows through NamedParameterJdbcTemplate and reads
 * them back with InventoryTransactionRowMapper. It uses the same pattern as the other DAOs: save
 * and saveAll share one four-column upsert filled by prepareInsertQueryParams, and find, findAll,
 * findByIds and delete query by id.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.InventoryTransaction;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class InventoryTransactionDAO {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    private final String TABLE_NAME = "cut_to_pack.inventory_transaction";
    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
    /**
     * An existing id makes this upsert overwrite transaction_datetime, generated_by and notes with
     * the incoming values; otherwise it inserts a new row.
     */
    private final String INSERT_QUERY = String.format(
            "INSERT INTO %s (id, transaction_datetime, generated_by, notes) VALUES " +
                    "(:id, :transaction_datetime, :generated_by, :notes) " +
                    "ON DUPLICATE KEY UPDATE " +
                    "transaction_datetime = VALUES(transaction_datetime), " +
                    "generated_by = VALUES(generated_by), " +
                    "notes = VALUES(notes)",
            TABLE_NAME);
    private final String SELECT_BY_IDS = String.format("SELECT * FROM %s WHERE id IN (:ids)", TABLE_NAME);


    public InventoryTransactionDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    private MapSqlParameterSource prepareInsertQueryParams(InventoryTransaction inventoryTransaction) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        // The transaction_datetime parameter comes from getTransactionDateTime; each key must
        // match a placeholder in INSERT_QUERY.
        params.addValue("id", inventoryTransaction.getId())
                .addValue("transaction_datetime", inventoryTransaction.getTransactionDateTime())
                .addValue("generated_by", inventoryTransaction.getGeneratedBy())
                .addValue("notes", inventoryTransaction.getNotes());
        return params;
    }

    public InventoryTransaction find(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // On a miss this returns a blank InventoryTransaction, not null.
        return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new InventoryTransactionRowMapper()).stream().findFirst().orElse(new InventoryTransaction());
    }

    public List<InventoryTransaction> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new InventoryTransactionRowMapper());
    }

    public long save(InventoryTransaction inventoryTransaction) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(inventoryTransaction);
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        // The generated-key holder and the transaction's own id go to KeyHolderFunctions.getKey,
        // whose result is returned.
        return KeyHolderFunctions.getKey(inventoryTransaction.getId(), keyHolder);
    }

    /**
     * Batches the upsert with one parameter set per transaction and returns the update counts in
     * list order; no keys are returned.
     */
    public int[] saveAll(List<InventoryTransaction> inventoryTransactions){
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for(InventoryTransaction inventoryTransaction : inventoryTransactions) {
            MapSqlParameterSource params = prepareInsertQueryParams(inventoryTransaction);
            batchArgs.add(params);
        }
        return this.namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[inventoryTransactions.size()]));
    }

    public boolean delete(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    public List<InventoryTransaction> findByIds(List<Long> ids) {
        // Empty or null ids return an empty list, because an empty IN () would be invalid SQL.
        if(ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", ids);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS, params, new InventoryTransactionRowMapper());
    }

}
