/*
 * Reads and writes rows of the cut_to_pack.finished_item table through Spring's
 * NamedParameterJdbcTemplate, and FinishedItemRowMapper turns each result row into a FinishedItem.
 * Every statement is built once per instance from TABLE_NAME and takes named parameters. The
 * exception is findByQuery, which runs SQL text supplied by the caller. save and saveAll both fill
 * the same upsert from prepareInsertQueryParams, so the column list in INSERT_QUERY, the parameter
 * map and the row mapper must stay in step. Single-row lookups behave differently on a miss: find
 * returns an empty FinishedItem, while findByStitchedItem returns null.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.FinishedItem;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class FinishedItemDAO {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    private final String TABLE_NAME = "cut_to_pack.finished_item";
    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
    /**
     * MySQL-style upsert: a new id inserts a row. An id or other unique key that already exists
     * instead overwrites every other column with the incoming values, created_at and created_by
     * included. The statement names eleven columns, and prepareInsertQueryParams must supply a
     * parameter for each one.
     */
    private final String INSERT_QUERY = String.format(
            "INSERT INTO %s (id, item_id, sku, barcode, created_at, created_by, job_card_id, is_qa, stitched_item_id, is_segregated, qa_status) VALUES " +
                    "(:id, :item_id, :sku, :barcode, :created_at, :created_by, :job_card_id, :is_qa, :stitched_item_id, :is_segregated, :qa_status) " +
                    "ON DUPLICATE KEY UPDATE " +
                    "item_id = VALUES(item_id), " +
                    "sku = VALUES(sku), " +
                    "barcode = VALUES(barcode), " +
                    "created_at = VALUES(created_at), " +
                    "created_by = VALUES(created_by), " +
                    "job_card_id = VALUES(job_card_id), " +
                    "is_qa = VALUES(is_qa), " +
                    "stitched_item_id = VALUES(stitched_item_id), " +
                    "is_segregated = VALUES(is_segregated), " +
                    "qa_status = VALUES(qa_status)",
            TABLE_NAME);

    private final String SELECT_BY_LIMIT = String.format("SELECT * FROM %s ORDER BY id DESC LIMIT :limit", TABLE_NAME);
    private final String SELECT_BY_IDS = String.format("SELECT * FROM %s WHERE id IN (:ids)", TABLE_NAME);
    private final String SELECT_BY_TERM = String.format("SELECT * FROM %s WHERE barcode LIKE :term AND is_segregated = :is_segregated ORDER BY ID DESC", TABLE_NAME);
    private final String SELECT_BY_STITCHED_ITEM_ID = String.format("SELECT * FROM %s WHERE stitched_item_id = :stitched_item_id", TABLE_NAME);
    private final String SELECT_BY_STITCHED_ITEM_IDS = String.format("SELECT * FROM %s WHERE stitched_item_id IN (:stitched_item_ids)", TABLE_NAME);


    public FinishedItemDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Each key must match a placeholder in INSERT_QUERY; if a key were missing, the template would
     * fail with no value for that parameter.
     */
    private MapSqlParameterSource prepareInsertQueryParams(FinishedItem finishedItem) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", finishedItem.getId())
                .addValue("item_id", finishedItem.getItemId())
                .addValue("sku", finishedItem.getSku())
                .addValue("barcode", finishedItem.getBarcode())
                .addValue("created_at", finishedItem.getCreatedAt())
                .addValue("created_by", finishedItem.getCreatedBy())
                .addValue("job_card_id", finishedItem.getJobCardId())
                .addValue("is_qa", finishedItem.getIsQa())
                .addValue("stitched_item_id", finishedItem.getStitchedItemId())
                .addValue("is_segregated", finishedItem.getIsSegregated())
                .addValue("qa_status", finishedItem.getQaStatus());
        return params;
    }

    public FinishedItem find(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // A missing id gives an empty result list rather than an exception, and the miss becomes a
        // blank FinishedItem, so callers must check its fields instead of checking for null.
        return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new FinishedItemRowMapper()).stream().findFirst().orElse(new FinishedItem());
    }

    public List<FinishedItem> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new FinishedItemRowMapper());
    }

    public long save(FinishedItem finishedItem) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(finishedItem);
        // The key holder collects any key the database generates. It is passed, with the item's
        // own id, to KeyHolderFunctions.getKey, and that result is returned.
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        return KeyHolderFunctions.getKey(finishedItem.getId(), keyHolder);
    }

    /**
     * Sends the same upsert as one batch with one parameter set per item and returns the update
     * counts in list order. No generated keys are collected, and a null list throws in the loop.
     */
    public int[] saveAll(List<FinishedItem> finishedItems){
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for(FinishedItem finishedItem : finishedItems) {
            MapSqlParameterSource params = prepareInsertQueryParams(finishedItem);
            batchArgs.add(params);
        }
        return this.namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[finishedItems.size()]));
    }

    public boolean delete(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // Returns true only when at least one row was removed; an unknown id returns false.
        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    /**
     * The descending sort runs before LIMIT, so a count of 20 returns the 20 highest ids, highest
     * first.
     */
    public List<FinishedItem> findByLimit(Long count) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("limit", count);
        return namedParameterJdbcTemplate.query(SELECT_BY_LIMIT, params, new FinishedItemRowMapper());
    }

    /**
     * Runs the caller's SQL as given, with no parameters. Its result must carry every column the
     * row mapper reads, or the mapper throws SQLException.
     */
    public List<FinishedItem> findByQuery(String query) {
        return namedParameterJdbcTemplate.query(query, new FinishedItemRowMapper());
    }

    public List<FinishedItem> findByIds(List<Long> ids) {
        // The template expands a list into one placeholder per element, so ids [4, 9] becomes IN
        // (?, ?). An empty list would produce an invalid IN (), so empty and null input return an
        // empty list without a query.
        if(ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", ids);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS, params, new FinishedItemRowMapper());
    }

    public List<FinishedItem> findByTerm(String term, boolean isSegregated) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        // The term is wrapped so it can match anywhere in the barcode: AB12 becomes %AB12% and
        // matches XAB123. Any % or _ inside the term keeps its wildcard meaning.
        params.addValue("term", "%" + term + "%");
        params.addValue("is_segregated", isSegregated);
        return namedParameterJdbcTemplate.query(SELECT_BY_TERM, params, new FinishedItemRowMapper());
    }

    public FinishedItem findByStitchedItem(long stitchedItemId) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("stitched_item_id", stitchedItemId);
        // Only the first row is kept, and with no ORDER BY the database decides which row that is.
        // A miss returns null.
        return namedParameterJdbcTemplate.query(SELECT_BY_STITCHED_ITEM_ID, params, new FinishedItemRowMapper()).stream().findFirst().orElse(null);
    }

    public List<FinishedItem> findByStitchedItemIds(List<Long> stitchedItemIds) {
        // Uses the same empty-list guard as findByIds, for the same IN-list reason.
        if(stitchedItemIds == null || stitchedItemIds.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("stitched_item_ids", stitchedItemIds);
        return namedParameterJdbcTemplate.query(SELECT_BY_STITCHED_ITEM_IDS, params, new FinishedItemRowMapper());
    }

}
