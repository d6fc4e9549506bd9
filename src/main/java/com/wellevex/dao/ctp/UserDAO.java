/*
 * Stores and fetches login users in cut_to_pack.users through NamedParameterJdbcTemplate, mapping
 * rows with UserRowMapper. save and saveAll share one upsert and one parameter builder. Lookup by
 * username returns an empty User rather than null on a miss.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.User;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class UserDAO {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private final String TABLE_NAME = "cut_to_pack.users";
    private final String SELECT_BY_USERNAME = String.format("SELECT * FROM %s WHERE username = :username", TABLE_NAME);
    private final String FIND_ALL_QUERY = String.format("SELECT * FROM %s" , TABLE_NAME);
    /**
     * On a key collision, the existing row's username, password and enabled columns are set to the
     * same named values bound for the insert, so a resave replaces all three.
     */
    private final String INSERT_QUERY = String.format("INSERT INTO %s " +
            "(username, password, enabled) " +
            "VALUES " +
            "(:username, :password, :enabled ) "  +
            "ON DUPLICATE KEY UPDATE " +
            "username = :username, password = :password, enabled = :enabled", TABLE_NAME);

    public UserDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Binds the three placeholders of INSERT_QUERY from the User's getters, and the keys must
     * match them by name.
     */
    private MapSqlParameterSource prepareInsertQueryParams(User user){
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("username",user.getUsername())
                .addValue("password", user.getPassword())
                .addValue("enabled", user.getEnabled());
        return params;
    }

    public User findByUsername(String username){
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("username", username);
        // If several rows share the username, findAny takes any one of them. With no row, a new
        // User is returned, so the result is never null.
        return namedParameterJdbcTemplate.query(SELECT_BY_USERNAME,params, new UserRowMapper()).stream().findAny().orElse(new User());
    }

    public List<User> findAll(){
        return namedParameterJdbcTemplate.query(FIND_ALL_QUERY, new UserRowMapper());
    }

    /**
     * Returns the update count reported by the driver for the single upsert.
     */
    public int save(User user){
        MapSqlParameterSource params = prepareInsertQueryParams(user);
        return namedParameterJdbcTemplate.update(INSERT_QUERY, params);
    }

    /**
     * Sends one upsert per user as a single JDBC batch, keeping list order. The returned counts
     * line up with the input list.
     */
    public int[] saveAll(List<User> users){
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (User user : users) {
            MapSqlParameterSource params = prepareInsertQueryParams(user);
            batchArgs.add(params);
        }
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[users.size()]));
    }
}
