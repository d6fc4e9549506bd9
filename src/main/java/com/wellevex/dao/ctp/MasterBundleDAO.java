/*
 * Reads and writes cut_to_pack.master_bundle rows with a NamedParameterJdbcTemplate, mapping
 * results through MasterBundleRowMapper. save and saveAll share one MySQL upsert built from
 * prepareInsertQueryParams, so an existing id is overwritten rather than rejected. Besides lookups
 * by id, list and limit, it searches received or unreceived bundles by a term, and runs
 * caller-supplied SQL through the same mapper.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.MasterBundle;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class MasterBundleDAO {
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    /**
     * Every query is formatted from this name once, when the object is built.
     */
    private final String TABLE_NAME = "cut_to_pack.master_bundle";
    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
    /**
     * On a key clash every column except id is replaced with the incoming value, including
     * created_at and created_by.
     */
    private final String INSERT_QUERY = String.format("INSERT INTO %s (id, barcode,item_id, sku, created_by, created_at, job_card_id, is_received) " +
            "VALUES (:id, :barcode, :item_id, :sku, :created_by, :created_at, :job_card_id, :is_received) ON DUPLICATE KEY UPDATE " +
            "barcode = VALUES(barcode), item_id = VALUES(item_id), sku = VALUES(sku), " +
            "created_by = VALUES(created_by), created_at = VALUES(created_at), " +
            "job_card_id = VALUES(job_card_id), " +
            " is_received = VALUES(is_received)", TABLE_NAME);

    private final String SELECT_BY_LIMIT = String.format("SELECT * FROM %s ORDER BY id DESC LIMIT :limit", TABLE_NAME);
    /**
     * The parentheses keep the is_received filter on both LIKE branches. Without them, a barcode
     * match would ignore the received flag.
     */
    private final String SELECT_BY_TERM_AND_RECEIVED = String.format("SELECT * FROM %s WHERE is_received = :is_received AND ( id LIKE :id OR barcode LIKE :barcode ) ", TABLE_NAME);

    private final String SELECT_BY_IDS = String.format("SELECT * FROM %s WHERE id IN (:ids)", TABLE_NAME);

    public MasterBundleDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Names mirror the placeholders in INSERT_QUERY, and is_received is bound from getIsReceived.
     */
    private MapSqlParameterSource prepareInsertQueryParams(MasterBundle masterBundle) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", masterBundle.getId())
                .addValue("barcode", masterBundle.getBarcode())
                .addValue("item_id", masterBundle.getItemId())
                .addValue("sku", masterBundle.getSku())
                .addValue("created_by", masterBundle.getCreatedBy())
                .addValue("created_at", masterBundle.getCreatedAt())
                .addValue("job_card_id", masterBundle.getJobCardId())
                .addValue("is_received", masterBundle.getIsReceived())
        ;

        return params;
    }

    public MasterBundle find(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // With no row the result is a new MasterBundle, never null.
        return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new MasterBundleRowMapper()).stream().findFirst().orElse(new MasterBundle());
    }

    public List<MasterBundle> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new MasterBundleRowMapper());
    }

    public long save(MasterBundle masterBundle) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(masterBundle);
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        // The returned id comes from KeyHolderFunctions.getKey, which is given the bundle's own id
        // and the key holder from the insert.
        return KeyHolderFunctions.getKey(masterBundle.getId(), keyHolder);
    }

    public int[] saveAll(List<MasterBundle> masterBundles) {
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (MasterBundle masterBundle : masterBundles) {
            MapSqlParameterSource params = prepareInsertQueryParams(masterBundle);
            batchArgs.add(params);
        }
        // One batch with one update count per bundle, in list order.
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[masterBundles.size()]));
    }

    public boolean delete(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    public List<MasterBundle> findByQuery(String query) {
        // Runs the given SQL as is, with no parameters. It must select every column
        // MasterBundleRowMapper reads, or mapping fails on the first row.
        return namedParameterJdbcTemplate.query(query, new MasterBundleRowMapper());
    }

    public List<MasterBundle> findByLimit(Long count) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("limit", count);
        // The limit is bound as a parameter; for example, count 5 returns the five bundles with
        // the highest ids.
        return namedParameterJdbcTemplate.query(SELECT_BY_LIMIT, params, new MasterBundleRowMapper());

    }

    public List<MasterBundle> findByTermAndReceived(String term, boolean received) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        // The id is compared with the term as given, while the barcode is wrapped in % for a
        // substring match. For example, term "123" matches id 123 and a barcode such as "BX1234".
        params.addValue("id", term);
        params.addValue("barcode", "%" + term + "%");
        params.addValue("is_received", received);
        return namedParameterJdbcTemplate.query(SELECT_BY_TERM_AND_RECEIVED, params, new MasterBundleRowMapper());

    }

    public List<MasterBundle> findByIds(List<Long> ids) {
        // A null or empty list returns an empty list without querying, since an empty IN clause is
        // invalid SQL.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", ids);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS, params, new MasterBundleRowMapper());
    }
}
