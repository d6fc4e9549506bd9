/*
 * Copies the five columns of one location_site row into a new LocationSite, one setter per column,
 * and serves as LocationSiteDAO's row mapper.
 */
package com.wellevex.dao.uind;

import com.wellevex.model.uind.LocationSite;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class LocationSiteRowMapper implements RowMapper<LocationSite> {
    @Override
    public LocationSite mapRow(ResultSet rs, int rowNum) throws SQLException {
        LocationSite locationSite = new LocationSite();

        locationSite.setId(rs.getLong("id"));
        locationSite.setTitle(rs.getString("title"));
        locationSite.setShortTitle(rs.getString("short_title"));
        locationSite.setAddress(rs.getString("address"));
        // A NULL has_colony becomes false, since getBoolean returns false for SQL NULL.
        locationSite.setHasColony(rs.getBoolean("has_colony"));

        return locationSite;
    }
}
