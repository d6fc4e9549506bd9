/*
 * Manages the cut_to_pack.cut_piece_type lookup table of id and title pairs. It uses query strings
 * built with the table name, a parameter builder that feeds one upsert for both single and batch
 * saves, and CutPieceTypeRowMapper for reads.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.CutPieceType;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class CutPieceTypeDAO {
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private final String TABLE_NAME = "cut_to_pack.cut_piece_type";

    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
    /**
     * findAll lists types with the highest id first.
     */
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
    /**
     * When the id already exists, only title is rewritten.
     */
    private final String INSERT_QUERY = String.format(
        "INSERT INTO %s (id, title) VALUES" +
        " (:id, :title) ON DUPLICATE KEY UPDATE title = VALUES(title)",
        TABLE_NAME);

    public CutPieceTypeDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    private MapSqlParameterSource prepareInsertQueryParams(CutPieceType cutPieceType) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", cutPieceType.getId())
            .addValue("title", cutPieceType.getTitle());
        return params;
    }

    /**
     * No match yields a fresh empty CutPieceType instead of null.
     */
    public CutPieceType find(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);

        return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new CutPieceTypeRowMapper())
            .stream().findFirst().orElse(new CutPieceType());
    }

    public List<CutPieceType> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new CutPieceTypeRowMapper());
    }

    /**
     * Upserts one type and returns KeyHolderFunctions.getKey's result for the type's own id and
     * the key holder filled by the insert.
     */
    public long save(CutPieceType cutPieceType) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(cutPieceType);
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        return KeyHolderFunctions.getKey(cutPieceType.getId(), keyHolder);
    }

    /**
     * One batch of upserts; the returned counts follow list order.
     */
    public int[] saveAll(List<CutPieceType> cutPieceTypes) {
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (CutPieceType cutPieceType : cutPieceTypes) {
            MapSqlParameterSource params = prepareInsertQueryParams(cutPieceType);
            batchArgs.add(params);
        }
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[cutPieceTypes.size()]));
    }

    /**
     * True only when a row with this id existed and was removed.
     */
    public boolean delete(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);

        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }
}
