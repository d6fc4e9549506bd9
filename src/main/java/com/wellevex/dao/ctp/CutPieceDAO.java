/*
 * Stores and reads cut_to_pack.cut_piece rows, each a quantity of one piece type tied to a job
 * card item, through Spring named-parameter JDBC and CutPieceRowMapper. save and saveAll share one
 * upsert, so an existing id is overwritten rather than duplicated. Rows are removed either singly
 * by id or all at once for a job card item.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.CutPiece;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class CutPieceDAO {
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private final String TABLE_NAME = "cut_to_pack.cut_piece";

    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_BY_ITEM_IDS = String.format("SELECT * FROM %s WHERE job_card_item_id IN (:item_ids)", TABLE_NAME);
    /**
     * On a duplicate id, job_card_item_id, type and quantity all take the new values and the id
     * stays as it was.
     */
    private final String INSERT_QUERY = String.format(
        "INSERT INTO %s (id, job_card_item_id, type, quantity) VALUES" +
        " (:id, :job_card_item_id, :type, :quantity) ON DUPLICATE KEY UPDATE job_card_item_id = VALUES(job_card_item_id), type = VALUES(type), quantity = VALUES(quantity)",
        TABLE_NAME);
    private final String DELETE_BY_ITEM_ID = String.format("DELETE FROM %s WHERE job_card_item_id = :job_card_item_id", TABLE_NAME);

    public CutPieceDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    private MapSqlParameterSource prepareInsertQueryParams(CutPiece cutPiece) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", cutPiece.getId())
            .addValue("job_card_item_id", cutPiece.getJobCardItemId())
            .addValue("type", cutPiece.getType())
            .addValue("quantity", cutPiece.getQuantity());
        return params;
    }

    /**
     * Returns a new empty CutPiece, never null, when no row has the id.
     */
    public CutPiece find(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);

        return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new CutPieceRowMapper())
            .stream().findFirst().orElse(new CutPiece());
    }

    public List<CutPiece> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new CutPieceRowMapper());
    }

    /**
     * Upserts the piece and returns what KeyHolderFunctions.getKey derives from the piece's own id
     * and the key captured in the key holder.
     */
    public long save(CutPiece cutPiece) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(cutPiece);
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        return KeyHolderFunctions.getKey(cutPiece.getId(), keyHolder);
    }

    /**
     * Sends every upsert in one batch; the result has one count per piece in list order.
     */
    public int[] saveAll(List<CutPiece> cutPieces) {
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (CutPiece cutPiece : cutPieces) {
            MapSqlParameterSource params = prepareInsertQueryParams(cutPiece);
            batchArgs.add(params);
        }
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[cutPieces.size()]));
    }

    public boolean delete(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);

        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    /**
     * Null or empty input returns an empty list at once, since an empty list would expand to an
     * empty IN clause; results carry no ORDER BY.
     */
    public List<CutPiece> findByJobCardItemIds(List<Long> itemIds) {
        if(itemIds == null || itemIds.isEmpty())
            return new ArrayList<>();

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("item_ids", itemIds);

        return namedParameterJdbcTemplate.query(SELECT_BY_ITEM_IDS, params, new CutPieceRowMapper());
    }

    /**
     * Deletes all pieces of the item in one statement; true when any row went, false when the item
     * had none.
     */
    public boolean deleteByItemId(long jobCardItemId) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("job_card_item_id", jobCardItemId);

        return namedParameterJdbcTemplate.update(DELETE_BY_ITEM_ID, params) > 0;
    }
}
