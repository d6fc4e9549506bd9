/*
 * Builds a CutPieceType from the id and title columns of each row read by CutPieceTypeDAO.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.CutPieceType;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CutPieceTypeRowMapper implements RowMapper<CutPieceType> {
    @Override
    public CutPieceType mapRow(ResultSet rs, int rowNum) throws SQLException {
        CutPieceType cutPieceType = new CutPieceType();
        cutPieceType.setId(rs.getLong("id"));
        // A NULL title stays null, while a NULL id would read as 0.
        cutPieceType.setTitle(rs.getString("title"));

        return cutPieceType;
    }
}
