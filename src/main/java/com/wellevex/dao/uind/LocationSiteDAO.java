/*
 * Reads and writes rows of the inventory.location_site table through a NamedParameterJdbcTemplate
 * and maps each result row with LocationSiteRowMapper. Each statement is built once as a string
 * constant from TABLE_NAME. prepareInsertQueryParams supplies the one parameter set that both
 * single and batch saves use. Saving is an upsert, so a row whose id already exists has its other
 * columns overwritten instead of failing. Lookups by a set or list of ids return an empty list
 * without querying when none are given.
 */
package com.wellevex.dao.uind;

import com.wellevex.model.uind.LocationSite;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class LocationSiteDAO
{
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * Each query constant below is formatted from this name, so changing it retargets all of them.
     */
    private final String TABLE_NAME = "inventory.location_site";

    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);

    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY title ASC", TABLE_NAME);

    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);

    /**
     * MySQL upsert: when the given id matches an existing primary key, that row's title, short
     * title, address and colony flag are replaced, and the id itself is not in the update list.
     */
    private final String INSERT_QUERY = String.format("INSERT INTO %s (%s) VALUES (%s) ON DUPLICATE KEY UPDATE %s",
            TABLE_NAME,
            "id, title, short_title, address, has_colony",
            ":id, :title, :short_title, :address, :has_colony",
            "title = :title, short_title = :short_title, address = :address, has_colony = :has_colony");
    /**
     * The :ids parameter is a collection that NamedParameterJdbcTemplate expands into one
     * placeholder per element, so ids {3, 7} becomes IN ( ?, ? ).
     */
    private final String SELECT_BY_IDS_QUERY = String.format("SELECT * FROM %s WHERE id IN ( :ids ) order by id asc", TABLE_NAME);

    /**
     * The qualifier picks the template bean registered as namedParameterJdbcTemplateUind, so every
     * query here runs through that bean.
     */
    public LocationSiteDAO(@Qualifier("namedParameterJdbcTemplateUind") NamedParameterJdbcTemplate namedParameterJdbcTemplate)
    {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * The keys added here must match the named placeholders in INSERT_QUERY, including the ones
     * reused in its UPDATE clause.
     */
    private MapSqlParameterSource prepareInsertQueryParams(LocationSite locationSite) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", locationSite.getId())
                .addValue("title", locationSite.getTitle())
                .addValue("short_title", locationSite.getShortTitle())
                .addValue("address", locationSite.getAddress())
                .addValue("has_colony", locationSite.getHasColony());
        return params;
    }

    public LocationSite find(long id)
    {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // When no row matches, a new empty LocationSite is returned instead of null, so callers
        // detect a miss from its fields.
        return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new LocationSiteRowMapper()).stream().findFirst().orElse(new LocationSite());
    }

    public List<LocationSite> findAll(){
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new LocationSiteRowMapper());
    }

    public long save(LocationSite locationSite)
    {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(locationSite);
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        // The site's own id and the key holder filled by the insert are both handed to
        // KeyHolderFunctions.getKey, and its result is returned as the saved id.
        return KeyHolderFunctions.getKey(locationSite.getId(), keyHolder);
    }

    public int[] saveAll(List<LocationSite> locationSites) {
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (LocationSite locationSite : locationSites) {
            MapSqlParameterSource params = prepareInsertQueryParams(locationSite);
            batchArgs.add(params);
        }
        // Each element of the returned array is the update count for the site at the same position
        // in the list.
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[locationSites.size()]));
    }

    public boolean delete(long id){
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // True only if at least one row was removed, and an unknown id gives false rather than an
        // error.
        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    public List<LocationSite> findByIds(Set<Long> ids) {
        // A null or empty set returns a new mutable list without touching the database.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", ids);
        // Rows come back ordered by id ascending, not in the set's iteration order.
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS_QUERY, params, new LocationSiteRowMapper());
    }
    /**
     * Runs the same query as findByIds but takes a List, so duplicate ids may be passed, and a
     * matching row still appears only once in an IN result.
     */
    public List<LocationSite> findByLongIds(List<Long> ids) {
        // an empty IN ( ) list is invalid SQL
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", ids);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS_QUERY, params, new LocationSiteRowMapper());
    }
}
