/*
 * Stores and loads rows of cut_to_pack.process, each holding an id, title and notes, through a
 * NamedParameterJdbcTemplate and ProcessRowMapper. save and saveAll use the same MySQL upsert, so
 * writing a Process whose id already exists replaces its title and notes. Unlike the other DAOs
 * here, findAll lists the lowest id first.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.Process;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class ProcessDAO {
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private final String TABLE_NAME = "cut_to_pack.process";
    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id ASC", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
    /**
     * On a key clash only title and notes change; the id stays.
     */
    private final String INSERT_QUERY = String.format("INSERT INTO %s (id, title, notes)" +
            " VALUES (:id, :title, :notes)" +
            " ON DUPLICATE KEY UPDATE" +
            " title = VALUES(title), notes = VALUES(notes)", TABLE_NAME);

    public ProcessDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * The keys match the three placeholders of INSERT_QUERY.
     */
    private MapSqlParameterSource prepareInsertQueryParams(Process process) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", process.getId())
                .addValue("title", process.getTitle())
                .addValue("notes", process.getNotes());

        return params;
    }

    public Process find(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // A missing row yields a new Process, not null.
        return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new ProcessRowMapper()).stream().findFirst().orElse(new Process());
    }

    public List<Process> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new ProcessRowMapper());
    }

    public long save(Process process) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(process);
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        // The returned id comes from KeyHolderFunctions.getKey, which is given the process's own
        // id and the key holder from the insert.
        return KeyHolderFunctions.getKey(process.getId(), keyHolder);
    }

    public int[] saveAll(List<Process> processes) {
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (Process process : processes) {
            MapSqlParameterSource params = prepareInsertQueryParams(process);
            batchArgs.add(params);
        }
        // All processes run as one batch, and the array holds one update count per process in list
        // order.
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[processes.size()]));
    }

    public boolean delete(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // True only when a row was deleted.
        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }
}
