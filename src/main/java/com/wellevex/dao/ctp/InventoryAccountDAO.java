/*
 * Reads and writes cut_to_pack.inventory_account rows through NamedParameterJdbcTemplate and maps
 * them with InventoryAccountRowMapper. Every statement is formatted once from TABLE_NAME and bound
 * with named parameters, except in findByQuery. save and saveAll share one upsert filled by
 * prepareInsertQueryParams. The lookups narrow the rows by id list, by parent entity type and id,
 * or by packaging flag, and some cap the result with LIMIT. Methods that bind a list to an IN
 * clause return an empty list for empty input instead of querying.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.InventoryAccount;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class InventoryAccountDAO {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    private final String TABLE_NAME = "cut_to_pack.inventory_account";
    private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
    /**
     * Upsert over ten columns: an existing id or unique key makes every other column, created_at
     * included, take the incoming values. Any column added here must also be added to
     * prepareInsertQueryParams and to the row mapper.
     */
    private final String INSERT_QUERY = String.format(
            "INSERT INTO %s (id, title, parent_entity_type, parent_entity_id, active, created_by, created_at, location_site_id, notes, is_packaging) VALUES " +
                    "(:id, :title, :parent_entity_type, :parent_entity_id, :active, :created_by, :created_at, :location_site_id, :notes, :is_packaging) " +
                    "ON DUPLICATE KEY UPDATE " +
                    "title = VALUES(title), " +
                    "parent_entity_type = VALUES(parent_entity_type), " +
                    "parent_entity_id = VALUES(parent_entity_id), " +
                    "active = VALUES(active), " +
                    "created_by = VALUES(created_by), " +
                    "created_at = VALUES(created_at), " +
                    "location_site_id = VALUES(location_site_id), " +
                    "notes = VALUES(notes), " +
                    "is_packaging = VALUES(is_packaging)",
            TABLE_NAME);

    private final String SELECT_BY_IDS = String.format("SELECT * FROM %s WHERE id IN (:ids)", TABLE_NAME);
    private final String SELECT_BY_IDS_AND_PARENT_ID = String.format("SELECT * FROM %s WHERE id IN (:ids) AND parent_entity_id = :parent_entity_id", TABLE_NAME);
    private final String SELECT_BY_IDS_AND_PARENT_IDS = String.format("SELECT * FROM %s WHERE id IN (:ids) AND parent_entity_id IN (:parent_entity_ids)", TABLE_NAME);
    /**
     * Without an ORDER BY, the database decides which matching rows fill the LIMIT.
     */
    private final String SELECT_BY_IDS_AND_PARENT_ENTITY_TYPE_AND_PARENT_ID_AND_COUNT = String.format("SELECT * FROM %s WHERE id IN (:ids) AND parent_entity_id = :parent_entity_id AND parent_entity_type = :parent_entity_type LIMIT :limit", TABLE_NAME);
    private final String SELECT_BY_IDS_PACKAGING_AND_COUNT = String.format("SELECT * FROM %s WHERE id IN (:ids) AND is_packaging = :is_packaging LIMIT :limit", TABLE_NAME);
    private final String SELECT_BY_PARENT_TYPE_AND_PARENT_ID = String.format("SELECT * FROM %s WHERE parent_entity_type = :parent_entity_type AND parent_entity_id = :parent_entity_id", TABLE_NAME);


    public InventoryAccountDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * The parameter names here must match the placeholders in INSERT_QUERY exactly; a missing key
     * makes the template fail for lack of a value.
     */
    private MapSqlParameterSource prepareInsertQueryParams(InventoryAccount inventoryAccount) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", inventoryAccount.getId())
                .addValue("title", inventoryAccount.getTitle())
                .addValue("parent_entity_type", inventoryAccount.getParentEntityType())
                .addValue("parent_entity_id", inventoryAccount.getParentEntityId())
                .addValue("active", inventoryAccount.getActive())
                .addValue("created_by", inventoryAccount.getCreatedBy())
                .addValue("created_at", inventoryAccount.getCreatedAt())
                .addValue("location_site_id", inventoryAccount.getLocationSiteId())
                .addValue("notes", inventoryAccount.getNotes())
                .addValue("is_packaging", inventoryAccount.getIsPackaging());
        return params;
    }

    public InventoryAccount find(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // On a miss this returns a blank InventoryAccount, not null.
        return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new InventoryAccountRowMapper()).stream().findFirst().orElse(new InventoryAccount());
    }

    public List<InventoryAccount> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new InventoryAccountRowMapper());
    }

    public long save(InventoryAccount inventoryAccount) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(inventoryAccount);
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
        // Passes the generated-key holder and the account's own id to KeyHolderFunctions.getKey
        // and returns its result.
        return KeyHolderFunctions.getKey(inventoryAccount.getId(), keyHolder);
    }

    /**
     * Sends one batch of the upsert with one parameter set per account. It returns the update
     * counts in list order and does not collect generated keys.
     */
    public int[] saveAll(List<InventoryAccount> inventoryAccounts){
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for(InventoryAccount inventoryAccount : inventoryAccounts) {
            MapSqlParameterSource params = prepareInsertQueryParams(inventoryAccount);
            batchArgs.add(params);
        }
        return this.namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[inventoryAccounts.size()]));
    }

    public boolean delete(long id) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        // Returns true when at least one row was deleted.
        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    public List<InventoryAccount> findByIds(List<Long> accountIds) {
        // An empty list would expand to an invalid IN (), so empty or null input returns an empty
        // list.
        if(accountIds == null || accountIds.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", accountIds);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS, params, new InventoryAccountRowMapper());
    }

    /**
     * processId is bound to parent_entity_id, and only the account list is guarded. A null
     * processId turns the test into a comparison with NULL, which matches no rows.
     */
    public List<InventoryAccount> findByIdsAndProcessId(List<Long> accountIds, Long processId) {
        if(accountIds == null || accountIds.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", accountIds);
        params.addValue("parent_entity_id", processId);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS_AND_PARENT_ID, params, new InventoryAccountRowMapper());
    }

    public List<InventoryAccount> findByIdsAndProcessIds(List<Long> accountIds, List<Long> processIds) {
        // Both lists feed IN clauses, so either one being empty or null returns an empty list
        // before querying.
        if(accountIds == null || accountIds.isEmpty() || processIds == null || processIds.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", accountIds);
        params.addValue("parent_entity_ids", processIds);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS_AND_PARENT_IDS, params, new InventoryAccountRowMapper());
    }
    /**
     * parentEntityId arrives as a String and is bound as given. With count 5 and ten qualifying
     * ids, five rows come back, chosen by the database because the statement has no ORDER BY.
     */
    public List<InventoryAccount> findByIdsAndParentTypeAndIdAndLimit(List<Long> accountIds, Long count, String parentEntityType, String parentEntityId) {
        if(accountIds == null || accountIds.isEmpty()) {
            return new ArrayList<>();
        }

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", accountIds);
        params.addValue("limit", count);
        params.addValue("parent_entity_type", parentEntityType);
        params.addValue("parent_entity_id", parentEntityId);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS_AND_PARENT_ENTITY_TYPE_AND_PARENT_ID_AND_COUNT, params, new InventoryAccountRowMapper());
    }

    /**
     * The packaging flag is bound as a boolean. As above, the LIMIT keeps at most count rows in no
     * set order.
     */
    public List<InventoryAccount> findByIdsAndPackagingAndIdAndLimit(List<Long> accountIds, Long count, boolean isPackaging) {
        if(accountIds == null || accountIds.isEmpty()) {
            return new ArrayList<>();
        }

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", accountIds);
        params.addValue("is_packaging", isPackaging);
        params.addValue("limit", count);
        return namedParameterJdbcTemplate.query(SELECT_BY_IDS_PACKAGING_AND_COUNT, params, new InventoryAccountRowMapper());
    }

    public List<InventoryAccount> findByQuery(String query) {
        // Runs caller-supplied SQL unchanged. Its columns must cover every column
        // InventoryAccountRowMapper reads.
        return namedParameterJdbcTemplate.query(query, new InventoryAccountRowMapper());
    }

    /**
     * Needs no guard because there is no IN list; a null argument compares to NULL and returns no
     * rows.
     */
    public List<InventoryAccount> findByParentEntityTypeAndParentId(String parentEntityType, Long parentEntityId) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("parent_entity_type", parentEntityType);
        params.addValue("parent_entity_id", parentEntityId);
        return namedParameterJdbcTemplate.query(SELECT_BY_PARENT_TYPE_AND_PARENT_ID, params, new InventoryAccountRowMapper());
    }

}
