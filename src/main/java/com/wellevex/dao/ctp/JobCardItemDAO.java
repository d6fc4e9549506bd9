/*
 * Reads and writes rows of cut_to_pack.job_card_item through a shared NamedParameterJdbcTemplate,
 * and turns each result row into a JobCardItem with JobCardItemRowMapper. All writes go through
 * one upsert statement, so save and saveAll both build their parameters in
 * prepareInsertQueryParams. Each write either inserts a row or overwrites the row that has the
 * same key. List lookups give an empty list when nothing matches.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.JobCardItem;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class JobCardItemDAO {
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    /**
     * Every query below is formatted from this schema-qualified name once, when the object is
     * built, so renaming it changes all of them.
     */
    private final String TABLE_NAME = "cut_to_pack.job_card_item";
    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_BY_CARD_ID = String.format("SELECT * FROM %s WHERE job_card_id = :card_id", TABLE_NAME);
    /**
     * MySQL upsert: when the id or another unique key already exists, each listed column is
     * overwritten with the incoming value instead of the insert failing. The column list, the
     * placeholders and prepareInsertQueryParams must stay in step.
     */
    private final String INSERT_QUERY = String.format("INSERT INTO %s (id, job_card_id, item_id, sku, expected_production, actual_production, total_production," +
            " account_id, length, width, gsm, wt_ply, ply)" +
            " VALUES (:id, :job_card_id, :item_id, :sku, :expected_production, :actual_production, :total_production, :account_id, :length, :width, :gsm, :wt_ply, :ply)" +
            " ON DUPLICATE KEY UPDATE" +
            " job_card_id = VALUES(job_card_id), item_id = VALUES(item_id), sku = VALUES(sku), " +
            " expected_production = VALUES(expected_production), actual_production = VALUES(actual_production), total_production = VALUES(total_production), " +
            " account_id = VALUES(account_id), length = VALUES(length), width = VALUES(width),  gsm = VALUES(gsm), " +
            " wt_ply = VALUES(wt_ply),  ply = VALUES(ply) ", TABLE_NAME);

    private final String SELECT_BY_IDS = String.format("SELECT * FROM %s WHERE id IN (:ids)", TABLE_NAME);
    /**
     * Keeps rows of one job card whose actual_production equals the given value exactly and whose
     * account is in the expanded list.
     */
    private final String SELECT_BY_JOB_CARD_AND_ACCOUNT_IDS = String.format("SELECT * FROM %s WHERE job_card_id = :job_card_id AND actual_production = :actual_production AND account_id IN (:account_ids)", TABLE_NAME);

    public JobCardItemDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Binds each getter to the placeholder of the same name in INSERT_QUERY. A placeholder left
     * without a value here makes the update throw instead of writing NULL.
     */
    private MapSqlParameterSource prepareInsertQueryParams(JobCardItem jobCardItem) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", jobCardItem.getId())
                .addValue("job_card_id", jobCardItem.getJobCardId())
                .addValue("item_id", jobCardItem.getItemId())
                .addValue("sku", jobCardItem.getSku())
                .addValue("expected_production", jobCardItem.getExpectedProduction())
                .addValue("actual_production", jobCardItem.getActualProduction())
                .addValue("total_production", jobCardItem.getTotalProduction())
                .addValue("account_id", jobCardItem.getAccountId())
                .addValue("length", jobCardItem.getLength())
                .addValue("width", jobCardItem.getWidth())
                .addValue("gsm", jobCardItem.getGsm())
                .addValue("wt_ply", jobCardItem.getWtPly())
                .addValue("ply", jobCardItem.getPly());

        return params;
    }

    public JobCardItem find(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // Takes the first matching row. With no match it returns a new JobCardItem with default
        // fields, never null.
        return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new JobCardItemRowMapper()).stream().findFirst().orElse(new JobCardItem());
    }

    public List<JobCardItem> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new JobCardItemRowMapper());
    }

    public long save(JobCardItem jobCardItem) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(jobCardItem);
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        // The returned id comes from KeyHolderFunctions.getKey, which is given both the item's own
        // id and the key holder filled by the insert.
        return KeyHolderFunctions.getKey(jobCardItem.getId(), keyHolder);
    }

    public int[] saveAll(List<JobCardItem> jobCardItems) {
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (JobCardItem jobCardItem : jobCardItems) {
            MapSqlParameterSource params = prepareInsertQueryParams(jobCardItem);
            batchArgs.add(params);
        }
        // Runs the upsert once per item in one JDBC batch. The array holds one update count per
        // item in list order, and an empty list gives an empty array.
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[jobCardItems.size()]));
    }

    public boolean delete(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // True when at least one row was removed. An unknown id gives false, not an error.
        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    public List<JobCardItem> findByCardId(long cardId) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("card_id", cardId);
        return namedParameterJdbcTemplate.query(SELECT_BY_CARD_ID, params, new JobCardItemRowMapper());
    }

    public List<JobCardItem> findByIds(List<Long> ids) {
        // An empty list would expand to an empty IN clause, which is invalid SQL, so the query is
        // skipped. A null list fails on isEmpty.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", ids);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS, params, new JobCardItemRowMapper());
    }

    public List<JobCardItem> findByJobCardAndAccountIdsAndIsReceived(Long jobCardId, Long actualProduction, List<Long> accountIds) {
        // A null or empty account list returns no items without querying, for the same IN-clause
        // reason as findByIds.
        if (accountIds == null || accountIds.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("account_ids", accountIds);
        params.addValue("job_card_id", jobCardId);
        // Both values are compared with =, so a null jobCardId or actualProduction matches no row.
        params.addValue("actual_production", actualProduction);
        return namedParameterJdbcTemplate.query(SELECT_BY_JOB_CARD_AND_ACCOUNT_IDS, params, new JobCardItemRowMapper());
    }
}
