/*
 * Copies the four cut_piece columns into a CutPiece for each row read by CutPieceDAO.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.CutPiece;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CutPieceRowMapper implements RowMapper<CutPiece> {
    @Override
    public CutPiece mapRow(ResultSet rs, int rowNum) throws SQLException {
        CutPiece cutPiece = new CutPiece();
        cutPiece.setId(rs.getLong("id"));
        // A NULL job_card_item_id reads as 0 through getLong, while a NULL quantity stays null
        // through getBigDecimal.
        cutPiece.setJobCardItemId(rs.getLong("job_card_item_id"));
        cutPiece.setType(rs.getString("type"));
        cutPiece.setQuantity(rs.getBigDecimal("quantity"));

        return cutPiece;
    }
}
