/*
 * Reads and writes rows of cut_to_pack.stitching_offline_item through Spring's
 * NamedParameterJdbcTemplate, and turns each result row into a StitchingOfflineItem with
 * StitchingOfflineItemRowMapper. Single and batch saves share one upsert statement and one
 * parameter builder, so saving an item whose key already exists overwrites the stored row instead
 * of failing. Lookups filter by id, id list, barcode substring or job card, or take the newest
 * rows up to a limit. find returns an empty item rather than null when nothing matches.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.StitchingOfflineItem;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class StitchingOfflineItemDAO {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private final String TABLE_NAME = "cut_to_pack.stitching_offline_item";
    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
    /**
     * Upsert: when the incoming row collides with an existing key, every listed column except id
     * is replaced by the incoming value, including created_at and created_by. Saving an item with
     * stale fields therefore overwrites what is stored.
     */
    private final String INSERT_QUERY = String.format("INSERT INTO %s " +
            "(id, item_id, sku, barcode, created_at, created_by, job_card_id, is_qa, qa_remarks, qa_status) " +
            "VALUES " +
            "(:id, :item_id, :sku, :barcode, :created_at, :created_by, :job_card_id, :is_qa, :qa_remarks, :qa_status) " +
            "ON DUPLICATE KEY UPDATE " +
            "item_id = VALUES(item_id), sku = VALUES(sku), barcode = VALUES(barcode), created_at = VALUES(created_at), created_by = VALUES(created_by), job_card_id = VALUES(job_card_id), " +
            "is_qa = VALUES(is_qa), qa_remarks = VALUES(qa_remarks), qa_status = VALUES(qa_status)", TABLE_NAME);
    /**
     * The :limit value is bound from findByLimit's Long argument.
     */
    private final String SELECT_BY_LIMIT = String.format("SELECT * FROM %s ORDER BY id DESC LIMIT :limit", TABLE_NAME);
    /**
     * NamedParameterJdbcTemplate expands :ids into one placeholder per list element. findByIds
     * returns early for an empty list, so this statement is never built with zero elements.
     */
    private final String SELECT_BY_IDS = String.format("SELECT * FROM %s WHERE id IN (:ids)", TABLE_NAME);
    /**
     * :term arrives already wrapped in % by findByTerm, so this is a substring match on barcode.
     */
    private final String SELECT_BY_TERM = String.format("SELECT * FROM %s WHERE barcode LIKE :term ORDER BY ID DESC", TABLE_NAME);
    private final String SELECT_BY_JOB_CARD_ID = String.format("SELECT * FROM %s WHERE job_card_id = :job_card_id", TABLE_NAME);

    public StitchingOfflineItemDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Binds every placeholder of INSERT_QUERY from the item's getters. The map keys must match the
     * named placeholders exactly, because save and saveAll both pass this map straight to the
     * upsert.
     */
    private MapSqlParameterSource prepareInsertQueryParams(StitchingOfflineItem stitchingOfflineItem) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", stitchingOfflineItem.getId())
                .addValue("item_id", stitchingOfflineItem.getItemId())
                .addValue("sku", stitchingOfflineItem.getSku())
                .addValue("barcode", stitchingOfflineItem.getBarcode())
                .addValue("created_at", stitchingOfflineItem.getCreatedAt())
                .addValue("created_by", stitchingOfflineItem.getCreatedBy())
                .addValue("job_card_id", stitchingOfflineItem.getJobCardId())
                .addValue("is_qa", stitchingOfflineItem.getIsQa())
                .addValue("qa_remarks", stitchingOfflineItem.getQaRemarks())
                .addValue("qa_status", stitchingOfflineItem.getQaStatus());
        return params;
    }

    /**
     * Takes the first mapped row. When no row matches, it returns a newly constructed
     * StitchingOfflineItem, so callers get a non-null object and must inspect its fields to tell a
     * miss from a hit.
     */
    public StitchingOfflineItem find(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        return namedParameterJdbcTemplate
                .query(SELECT_QUERY, params, new StitchingOfflineItemRowMapper()).stream()
                .findFirst().orElse(new StitchingOfflineItem());
    }

    public List<StitchingOfflineItem> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new StitchingOfflineItemRowMapper());
    }

    /**
     * Runs the upsert while capturing any generated key. It then hands both the item's own id and
     * the key holder to KeyHolderFunctions.getKey, which decides which id is returned.
     */
    public long save(StitchingOfflineItem stitchingOfflineItem) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(stitchingOfflineItem);
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        return KeyHolderFunctions.getKey(stitchingOfflineItem.getId(), keyHolder);
    }

    /**
     * Builds one parameter set per item in list order and sends them all as a single JDBC batch of
     * the upsert. The returned array holds the driver's update counts in that same order.
     */
    public int[] saveAll(List<StitchingOfflineItem> stitchingOfflineItems) {
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (StitchingOfflineItem stitchingOfflineItem : stitchingOfflineItems) {
            MapSqlParameterSource params = prepareInsertQueryParams(stitchingOfflineItem);
            batchArgs.add(params);
        }
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[stitchingOfflineItems.size()]));
    }

    /**
     * Returns true when the DELETE removed at least one row, and false when no row had this id.
     */
    public boolean delete(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    /**
     * Returns at most count rows, highest id first. For example, count 10 gives the ten rows with
     * the largest ids.
     */
    public List<StitchingOfflineItem> findByLimit(Long count) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("limit", count);
        return namedParameterJdbcTemplate.query(SELECT_BY_LIMIT, params, new StitchingOfflineItemRowMapper());
    }

    /**
     * Executes the caller's SQL string as given, with no bound parameters. Each result row must
     * contain every column that StitchingOfflineItemRowMapper reads by name.
     */
    public List<StitchingOfflineItem> findByQuery(String query) {
        return namedParameterJdbcTemplate.query(query, new StitchingOfflineItemRowMapper());
    }

    public List<StitchingOfflineItem> findByIds(List<Long> ids) {
        // A null or empty list returns a new empty list without touching the database.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", ids);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS, params, new StitchingOfflineItemRowMapper());
    }

    public List<StitchingOfflineItem> findByTerm(String term) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        // Wraps the term in % on both sides, so the term "A12" becomes the pattern "%A12%" and
        // matches it anywhere in the barcode. Any % or _ inside the term keeps its LIKE meaning.
        params.addValue("term", "%" + term + "%");
        return namedParameterJdbcTemplate.query(SELECT_BY_TERM, params, new StitchingOfflineItemRowMapper());
    }

    public List<StitchingOfflineItem> findByJobCardId(long jobCardId) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("job_card_id", jobCardId);
        return namedParameterJdbcTemplate.query(SELECT_BY_JOB_CARD_ID, params, new StitchingOfflineItemRowMapper());
    }
}
