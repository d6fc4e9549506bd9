/*
 * Keeps the links between usernames and inventory account ids in
 * cut_to_pack.user_inventory_account. Lookups by username and by account id both return lists, so
 * one username can hold several account rows and one account can appear under several usernames.
 * The class has only a plain insert and a delete of all of a username's rows, so replacing a
 * user's accounts means calling deleteByUsername and then saveAll.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.UserInventoryAccount;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class UserInventoryAccountDAO {

   private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
   private final String TABLE_NAME = "cut_to_pack.user_inventory_account";
   /**
    * Rows are sorted by username descending. Within one username, no order among its accounts is
    * imposed.
    */
   private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY username DESC" , TABLE_NAME);
   private final String SELECT_BY_USERNAME_QUERY = String.format("SELECT * FROM %s WHERE username = :username ORDER BY username DESC" , TABLE_NAME);
   private final String SELECT_BY_ACCOUNT_ID_QUERY = String.format("SELECT * FROM %s WHERE account_id = :account_id ORDER BY username DESC" , TABLE_NAME);
   /**
    * Plain INSERT with no ON DUPLICATE KEY clause. A row that collides with a table key makes the
    * statement fail instead of overwriting the stored row.
    */
   private final String INSERT_QUERY = String.format("INSERT INTO %s " +
           "(username,account_id) " +
           "VALUES " +
           "(:username,:account_id)" , TABLE_NAME);
    /**
     * Removes every account row for the username, not just one.
     */
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE username = :username", TABLE_NAME);
    /**
     * :usernames is expanded into one placeholder per element. findByUsernames returns early for
     * an empty list, so this statement is never built with zero elements.
     */
    private final String SELECT_BY_USERNAMES = String.format("SELECT * FROM %s WHERE username IN (:usernames)", TABLE_NAME);

    public UserInventoryAccountDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Binds the username and account_id placeholders used by INSERT_QUERY.
     */
    private MapSqlParameterSource prepareInsertQueryParams(UserInventoryAccount userInventoryAccount){
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("username",userInventoryAccount.getUsername());
        params.addValue("account_id",userInventoryAccount.getAccountId());
        return params;
    }

    public List<UserInventoryAccount> findAll(){
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new UserInventoryAccountRowMapper());
    }

    public List<UserInventoryAccount> findByUsername(String username){
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("username",username);
        return namedParameterJdbcTemplate.query(SELECT_BY_USERNAME_QUERY, params, new UserInventoryAccountRowMapper());
    }

    /**
     * Returns every username linked to the account, ordered by username descending.
     */
    public List<UserInventoryAccount> findByAccountId(long accountId){
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("account_id",accountId);
        return namedParameterJdbcTemplate.query(SELECT_BY_ACCOUNT_ID_QUERY, params, new UserInventoryAccountRowMapper());
    }

    public List<UserInventoryAccount> findByUsernames(List<String> usernames) {
        // A null or empty list returns a new empty list without querying.
        if (usernames == null || usernames.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("usernames", usernames);
        return namedParameterJdbcTemplate.query(SELECT_BY_USERNAMES, params, new UserInventoryAccountRowMapper());
    }

    /**
     * Returns true when at least one row was deleted, and false when the username had no accounts.
     */
    public boolean deleteByUsername(String username){
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("username",username);
        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    /**
     * Inserts one row per entry as a single JDBC batch, keeping list order. The returned counts
     * line up with the input list.
     */
    public int[] saveAll(List<UserInventoryAccount> userInventoryAccounts){
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (UserInventoryAccount userInventoryAccount : userInventoryAccounts) {
            MapSqlParameterSource params = prepareInsertQueryParams(userInventoryAccount);
            batchArgs.add(params);
        }
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[userInventoryAccounts.size()]));
    }

}
