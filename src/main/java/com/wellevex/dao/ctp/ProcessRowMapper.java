/*
 * Maps one row of the process table to a Process by copying its id, title and notes columns. A
 * NULL id reads as 0 through getLong.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.Process;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ProcessRowMapper implements RowMapper<Process> {
    @Override
    public Process mapRow(ResultSet rs, int rowNum) throws SQLException {
        Process process = new Process();

        process.setId(rs.getLong("id"));
        process.setTitle(rs.getString("title"));
        process.setNotes(rs.getString("notes"));

        return process;
    }
}
