/*
 * Handles cut_to_pack.bundle rows through Spring's named-parameter JDBC template and
 * BundleRowMapper. save and saveAll share a single upsert, so a new id creates a row and an
 * existing id overwrites every other column. A bundle links to an item, a job card and, through
 * master_bundle_id, to a master bundle; the finders follow those links. The term search shows only
 * bundles whose master_bundle_id is 0.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.Bundle;
import com.wellevex.util.KeyHolderFunctions;
import com.wellevex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class BundleDAO {
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private final String TABLE_NAME = "cut_to_pack.bundle";

    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
    /**
     * MySQL upsert: on a duplicate key every listed column except id takes the new value,
     * including created_by and created_at, so a null there overwrites what was stored.
     */
    private final String INSERT_QUERY = String.format(
        "INSERT INTO %s (id, item_id, sku, wrap_quantity, barcode, type, created_by, created_at, job_card_id, master_bundle_id) VALUES" +
        " (:id, :item_id, :sku, :wrap_quantity, :barcode, :type, :created_by, :created_at, :job_card_id, :master_bundle_id)" +
        " ON DUPLICATE KEY UPDATE item_id = VALUES(item_id), sku = VALUES(sku), wrap_quantity = VALUES(wrap_quantity), barcode = VALUES(barcode), type = VALUES(type), created_by = VALUES(created_by), created_at = VALUES(created_at), job_card_id = VALUES(job_card_id), master_bundle_id = VALUES(master_bundle_id)",
        TABLE_NAME);
    /**
     * Matches id exactly or sku, type or barcode as a substring, then keeps only rows whose
     * master_bundle_id is 0.
     */
    private final String SELECT_BY_TERM_QUERY = String.format("SELECT * FROM %s WHERE (id = :id OR sku LIKE :sku OR type LIKE :type OR barcode LIKE :barcode) AND master_bundle_id =0", TABLE_NAME);
    private final String SELECT_BY_LIMIT = String.format("SELECT * FROM %s ORDER BY id DESC LIMIT :limit", TABLE_NAME);
    private final String SELECT_BY_MASTER_ID = String.format("SELECT * FROM %s WHERE master_bundle_id = :master_bundle_id ORDER BY id DESC", TABLE_NAME);
    private final String SELECT_BY_IDS = String.format("SELECT * FROM %s WHERE id IN (:ids)", TABLE_NAME);
    private final String SELECT_BY_ITEM_ID_AND_JOB_CARD = String.format("SELECT * FROM %s WHERE item_id = :item_id AND job_card_id = :job_card_id", TABLE_NAME);
    private final String SELECT_BY_ITEM_IDS_AND_JOB_CARD = String.format("SELECT * FROM %s WHERE item_id IN (:item_ids) AND job_card_id = :job_card_id", TABLE_NAME);

    public BundleDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Each key must match a placeholder in INSERT_QUERY; the same map builder serves save and
     * every entry of saveAll.
     */
    private MapSqlParameterSource prepareInsertQueryParams(Bundle bundle) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", bundle.getId())
            .addValue("item_id", bundle.getItemId())
            .addValue("sku", bundle.getSku())
            .addValue("wrap_quantity", bundle.getWrapQuantity())
            .addValue("barcode", bundle.getBarcode())
            .addValue("type", bundle.getType())
            .addValue("created_by", bundle.getCreatedBy())
            .addValue("created_at", bundle.getCreatedAt())
            .addValue("job_card_id", bundle.getJobCardId())
            .addValue("master_bundle_id", bundle.getMasterBundleId());
        return params;
    }

    /**
     * A missing id yields a newly constructed Bundle rather than null, so callers must inspect its
     * fields instead of testing for null.
     */
    public Bundle find(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);

        return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new BundleRowMapper())
            .stream().findFirst().orElse(new Bundle());
    }

    public List<Bundle> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new BundleRowMapper());
    }

    /**
     * Runs the upsert with a key holder to capture any generated id, then returns what
     * KeyHolderFunctions.getKey gives for the bundle's own id and that key holder.
     */
    public long save(Bundle bundle) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(bundle);
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        return KeyHolderFunctions.getKey(bundle.getId(), keyHolder);
    }

    /**
     * One JDBC batch of upserts; the result holds one count per bundle in list order.
     */
    public int[] saveAll(List<Bundle> bundles) {
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (Bundle bundle : bundles) {
            MapSqlParameterSource params = prepareInsertQueryParams(bundle);
            batchArgs.add(params);
        }
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[bundles.size()]));
    }

    public boolean delete(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);

        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    /**
     * A null or empty term returns an empty list without querying. For term "AB12", id is compared
     * with "AB12" while sku, type and barcode use "%AB12%", so a % or _ inside the term also acts
     * as a wildcard.
     */
    public List<Bundle> findByTerm(String term) {
        if(StringUtils.isNullOrEmpty(term))
            return new ArrayList<>();

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", term);
        params.addValue("sku", "%" + term + "%");
        params.addValue("type", "%" + term + "%");
        params.addValue("barcode", "%" + term + "%");

        return namedParameterJdbcTemplate.query(SELECT_BY_TERM_QUERY,  params, new BundleRowMapper());
    }

    public List<Bundle> findByQuery(String query) {
        return namedParameterJdbcTemplate.query(query, new BundleRowMapper());
    }

    /**
     * Returns at most count rows, newest ids first, with the count bound to LIMIT as a parameter.
     */
    public List<Bundle> findByLimit(Long count) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("limit", count);

        return namedParameterJdbcTemplate.query(SELECT_BY_LIMIT, params, new BundleRowMapper());
    }

    /**
     * Lists the bundles that point at the given master id, highest id first.
     */
    public List<Bundle> findByMasterId(long masterId) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("master_bundle_id", masterId);

        return namedParameterJdbcTemplate.query(SELECT_BY_MASTER_ID, params, new BundleRowMapper());
    }

    /**
     * Skips the query for null or empty ids because the list expands to one placeholder per
     * element; without ORDER BY the row order is up to the database.
     */
    public List<Bundle> findByIds(List<Long> ids) {
        if(ids == null || ids.isEmpty())
            return new ArrayList<>();

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", ids);

        return namedParameterJdbcTemplate.query(SELECT_BY_IDS, params, new BundleRowMapper());
    }

    public List<Bundle> findByItemIdAndCardId(long itemId, long cardId) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("item_id", itemId);
        params.addValue("job_card_id", cardId);

        return namedParameterJdbcTemplate.query(SELECT_BY_ITEM_ID_AND_JOB_CARD, params, new BundleRowMapper());
    }

    /**
     * Same empty-list guard as findByIds; matches any of the item ids, but only within the one job
     * card.
     */
    public List<Bundle> findByItemIdsAndCardId(List<Long> itemIds, long cardId) {
        if(itemIds == null || itemIds.isEmpty())
            return new ArrayList<>();

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("item_ids", itemIds);
        params.addValue("job_card_id", cardId);

        return namedParameterJdbcTemplate.query(SELECT_BY_ITEM_IDS_AND_JOB_CARD, params, new BundleRowMapper());
    }
}
