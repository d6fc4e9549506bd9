/*
 * Reads and writes rows of the inventory.item table through Spring's NamedParameterJdbcTemplate.
 * Every SQL string is built once per instance by formatting TABLE_NAME into a template. Each
 * finder fills a MapSqlParameterSource or a singleton map, runs its query, and turns each row into
 * an Item with a new ItemRowMapper. Most finders that take a list check for an empty list first
 * and return a new empty list (findNotIn returns every row instead) without touching the database.
 * Saving, for one item or a batch, goes through a single upsert statement whose values come from
 * prepareInsertQueryParams, and deletion is by id.
 */
package com.wellevex.dao.uind;

import com.wellevex.model.uind.Item;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring bean, so the container builds it through the qualified constructor below.
 */
@Repository
public class ItemDAO {

    /**
     * The only shared state: set once in the constructor and used by every query and update, with
     * no per-call mutable fields.
     */
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    /**
     * Every statement below is formatted from this name when the instance is built, so changing it
     * moves all queries and writes to another table at once.
     */
    private final String                                                TABLE_NAME       = "inventory.item";

    /**
     * Looks up by id; find returns the first row if several come back.
     */
    private final String                                                SELECT_QUERY     = String.format(
                                                                                             "SELECT * FROM %s WHERE id = :id",
                                                                                             TABLE_NAME);


    /**
     * Empty lists must never reach this query, because an empty IN list is not valid SQL;
     * findNotIn guards for that.
     */
    private final String                                SELECT_NOT_IN_IDS = String.format(
            "SELECT * FROM %s WHERE id NOT IN (:ids)",
            TABLE_NAME);


    /**
     * Takes a single value in findByTypeId, where an IN list of one behaves like plain equality.
     */
    private final String SELECT_BY_TYPE_QUERY =String.format(
            "SELECT * FROM %s WHERE type_id IN (:type_id)",
            TABLE_NAME);

    /**
     * One pattern matches both title and sku. The parentheses around the OR matter: without them
     * AND binds tighter, and a title match would skip the is_active and type filters.
     */
    private final String SELECT_BY_SKU_TITLE_TYPE_QUERY_AND_IS_ACTIVE =String.format(
            "SELECT * FROM %s WHERE (title LIKE :title OR sku LIKE :title) AND is_active = :is_active AND type_id IN (:type_ids)",
            TABLE_NAME);
    /**
     * The same id is tested against all three category levels, so an item is returned if the
     * category sits at any level.
     */
    private final String SELECT_BY_CATEGORY_QUERY = String.format(
            "SELECT * FROM %s WHERE category_id = :category_id OR subcategory_one_id = :category_id OR subcategory_two_id = :category_id",
            TABLE_NAME);

    /**
     * Only the top category and first subcategory are checked here; subcategory_two_id plays no
     * part in position filtering.
     */
    private final String SELECT_BY_POSITION_CATEGORIES_QUERY =String.format(
            "SELECT * FROM %s WHERE category_id IN (:position_category_ids) OR subcategory_one_id IN (:position_category_ids)",
            TABLE_NAME);

    /**
     * Orders newest id first before cutting, so with no_rows = 5 and ids 1 to 20 matching, rows
     * 20, 19, 18, 17 and 16 come back.
     */
    private final String SELECT_BY_POSITION_CATEGORIES_QUERY_TOP_N_ROWS =String.format(
            "SELECT * FROM %s WHERE category_id IN (:position_category_ids) OR subcategory_one_id IN (:position_category_ids) ORDER BY id DESC LIMIT :no_rows ",
            TABLE_NAME);

    /**
     * Rows whose item_request_id is NULL are dropped too, since a comparison with NULL is never
     * true.
     */
    private final String SELECT_BY_POSITION_CATEGORIES_AND_ITEM_REQUEST_ID_QUERY_TOP_N_ROWS =String.format(
            "SELECT * FROM %s WHERE (category_id IN (:position_category_ids) OR subcategory_one_id IN (:position_category_ids)) AND item_request_id != 0 ORDER BY id DESC LIMIT :no_rows ",
            TABLE_NAME);

    /**
     * Returns only items that are both in the given id list and in one of the position categories,
     * newest first.
     */
    private final String SELECT_BY_POSITION_CATEGORIES_AND_ITEM_IDS_QUERY =String.format(
            "SELECT * FROM %s WHERE (category_id IN (:position_category_ids) OR subcategory_one_id IN (:position_category_ids)) AND id IN (:ids) ORDER BY id DESC",
            TABLE_NAME);


    /**
     * Matches the top-level category column only, unlike the position-category queries that also
     * check subcategory_one_id.
     */
    private final String SELECT_BY_CATEGORY_IDS                         = String.format(
            "SELECT * FROM %s WHERE category_id IN (:category_ids)",
            TABLE_NAME);


    /**
     * The parentheses keep the department filter applied to all three category branches.
     */
    private final String SELECT_BY_CATEGORY_DEPARTMENT_QUERY = String.format(
            "SELECT * FROM %s WHERE department_id = :department_id AND (category_id = :category_id OR subcategory_one_id = :category_id OR subcategory_two_id = :category_id)",
            TABLE_NAME);

    /**
     * Spring expands the :ids collection into one placeholder per element when the query runs.
     */
    private final String                                SELECT_BY_IDS = String.format(
                                                                                    "SELECT * FROM %s WHERE id IN (:ids)",
                                                                                    TABLE_NAME);


    /**
     * The active filter is the literal 1 here rather than a bound parameter.
     */
    private final String                                SELECT_BY_IDS_AND_ACTIVE = String.format(
            "SELECT * FROM %s WHERE id IN (:ids) AND is_active = 1 ",
            TABLE_NAME);


    /**
     * Results come back sorted by title, so callers get an alphabetical list.
     */
    private final String SELECT_LIKE_TITLE_AND_STATUS_QUERY                 = String.format(
                                                                                     "SELECT * FROM %s WHERE is_active = :is_active AND title LIKE :title ORDER BY title ASC",
                                                                                     TABLE_NAME);

    /**
     * Department must match exactly; only the title is a pattern.
     */
    private final String SELECT_LIKE_TITLE_BY_DEPARTMENT_QUERY  = String.format(
            "SELECT * FROM %s WHERE department_id = :department_id AND title LIKE :title ORDER BY title ASC",
            TABLE_NAME);

    /**
     * Uses the placeholder name item_title, so the key bound in findLikeTitle must match it
     * exactly.
     */
    private final String                                SELECT_LIKE_TITLE =String.format(
            "SELECT * FROM %s WHERE title LIKE :item_title",
            TABLE_NAME);

    /**
     * Unlike SELECT_LIKE_TITLE_SKU_BY_POSITION_CATEGORIES_AND_ACTIVE_QUERY, this one ignores sku
     * and is_active.
     */
    private final String                                SELECT_LIKE_TITLE_BY_POSITION_CATEGORIES_QUERY = String.format(
            "SELECT * FROM %s WHERE title LIKE :title AND (category_id IN (:position_category_ids) OR subcategory_one_id IN (:position_category_ids)) ORDER BY title ASC",
            TABLE_NAME);

    /**
     * Combines the active flag, a title-or-sku pattern and the position categories, each group in
     * its own parentheses.
     */
    private final String                                SELECT_LIKE_TITLE_SKU_BY_POSITION_CATEGORIES_AND_ACTIVE_QUERY = String.format(
            "SELECT * FROM %s WHERE is_active = :is_active AND (title LIKE :title OR sku LIKE :title) AND (category_id IN (:position_category_ids) OR subcategory_one_id IN (:position_category_ids)) ORDER BY title ASC",
            TABLE_NAME);

    /**
     * Like the previous query with a type filter and a row cap added; LIMIT is applied after the
     * title sort.
     */
    private final String                                SELECT_LIKE_TITLE_SKU_BY_POSITION_CATEGORIES_AND_ACTIVE_AND_TYPE_IDS_QUERY = String.format(
            "SELECT * FROM %s WHERE is_active = :is_active AND (title LIKE :title OR sku LIKE :title) AND (category_id IN (:position_category_ids) OR subcategory_one_id IN (:position_category_ids)) AND type_id IN (:type_ids) ORDER BY title ASC LIMIT :limit",
            TABLE_NAME);

    /**
     * Exact sku match; find-style callers take the first row by title order.
     */
    private final String                                SELECT_EQUALS_SKU_QUERY = String.format(
            "SELECT * FROM %s WHERE sku = :sku AND is_active = :is_active ORDER BY title ASC",
            TABLE_NAME);

    /**
     * Exact match against any of several skus, still filtered by the active flag.
     */
    private final String                                SELECT_EQUALS_IN_SKU_QUERY = String.format(
            "SELECT * FROM %s WHERE sku IN (:skus) AND is_active = :is_active ORDER BY title ASC",
            TABLE_NAME);


    /**
     * Also serves as findNotIn's result when there is nothing to exclude.
     */
    private final String                                SELECT_ALL_QUERY =String.format(
                                                                                     "SELECT * FROM %s ORDER BY id DESC",
                                                                                     TABLE_NAME);

    /**
     * Removes at most the row whose id matches; delete reports whether any row went.
     */
    private final String                                DELETE_QUERY     =   String.format(
                                                                                     "DELETE FROM %s WHERE id = :id",
                                                                                     TABLE_NAME);


    /**
     * MySQL upsert: a new key inserts a row, and a clash on the primary or another unique key
     * overwrites the listed columns instead. The id is not in the update list, so an existing row
     * keeps it. Named placeholders may repeat, and Spring binds the same value at each use. A new
     * column must be added to the column list, the VALUES list, the update list and
     * prepareInsertQueryParams.
     */
    private final String                      INSERT_QUERY = String.format(
                                                                                       "INSERT INTO %s (" +
                                                                                       //params
                                                                                       "id, title, short_title, description, " +
                                                                                       "spec1, spec2, spec3, spec4, spec5, " +
                                                                                       "brand, year, model, unit_id, company_id, " +
                                                                                       "function_id, department_id, section_id, type_id, " +
                                                                                       "category_id, subcategory_one_id, subcategory_two_id, " +
                                                                                       "code, item_request_id, minimum_level, dead_level, " +
                                                                                       "storage_location_site_id, storage_location_unit_id, " +
                                                                                       "storage_location_floor_id, storage_location_store_id, " +
                                                                                       "storage_location_shelf_id, date_added," +
                                                                                       "requested_by_user, added_by_user, is_active, hs_code, image_url, " +
                                                                                       "approval_status, approved_by, approved_date, remarks, " +
                                                                                       "request_date_time, material_type, measurement, origin, " +
                                                                                       "is_sku_system_generated, sku, is_updated, last_audit_date, " +
                                                                                       "last_audit_updated_by) VALUES (" +
                                                                                       ":id, :title, :short_title, :description, " +
                                                                                       ":spec1, :spec2, :spec3, :spec4, :spec5, " +
                                                                                       ":brand, :year, :model, :unit_id, :company_id, " +
                                                                                       ":function_id, :department_id, :section_id, :type_id, " +
                                                                                       ":category_id, :subcategory_one_id, :subcategory_two_id, " +
                                                                                       ":code, :item_request_id, :minimum_level, :dead_level, " +
                                                                                       ":storage_location_site_id, :storage_location_unit_id, " +
                                                                                       ":storage_location_floor_id, :storage_location_store_id, " +
                                                                                       ":storage_location_shelf_id, :date_added,  " +
                                                                                       ":requested_by_user, :added_by_user, :is_active, :hs_code, :image_url, " +
                                                                                       ":approval_status, :approved_by, :approved_date, :remarks, " +
                                                                                       ":request_date_time, :material_type, :measurement, :origin, " +
                                                                                       ":is_sku_system_generated, :sku, :is_updated, :last_audit_date, " +
                                                                                       ":last_audit_updated_by) " +
                                                                                       "ON DUPLICATE KEY UPDATE " +
                                                                                       //on duplicate update params
                                                                                       "title = :title, " +
                                                                                       "short_title = :short_title, " +
                                                                                       "description = :description, " +
                                                                                       "spec1 = :spec1, " +
                                                                                       "spec2 = :spec2, " +
                                                                                       "spec3 = :spec3, " +
                                                                                       "spec4 = :spec4, " +
                                                                                       "spec5 = :spec5, " +
                                                                                       "brand = :brand, " +
                                                                                       "year = :year, " +
                                                                                       "model = :model, " +
                                                                                       "unit_id = :unit_id, " +
                                                                                       "company_id = :company_id, " +
                                                                                       "function_id = :function_id, " +
                                                                                       "department_id = :department_id, " +
                                                                                       "section_id = :section_id, " +
                                                                                       "type_id = :type_id, " +
                                                                                       "category_id = :category_id, " +
                                                                                       "subcategory_one_id = :subcategory_one_id, " +
                                                                                       "subcategory_two_id = :subcategory_two_id, " +
                                                                                       "code = :code, " +
                                                                                       "item_request_id = :item_request_id, " +
                                                                                       "minimum_level = :minimum_level, " +
                                                                                       "dead_level = :dead_level, " +
                                                                                       "storage_location_site_id = :storage_location_site_id, " +
                                                                                       "storage_location_unit_id = :storage_location_unit_id, " +
                                                                                       "storage_location_floor_id = :storage_location_floor_id, " +
                                                                                       "storage_location_store_id = :storage_location_store_id, " +
                                                                                       "storage_location_shelf_id = :storage_location_shelf_id, " +
                                                                                       "date_added = :date_added, " +
                                                                                       "requested_by_user = :requested_by_user, " +
                                                                                       "added_by_user = :added_by_user, " +
                                                                                       "is_active = :is_active, " +
                                                                                       "hs_code = :hs_code, " +
                                                                                       "image_url = :image_url, " +
                                                                                       "approval_status = :approval_status, " +
                                                                                       "approved_by = :approved_by, " +
                                                                                       "approved_date = :approved_date, " +
                                                                                       "remarks = :remarks, " +
                                                                                       "request_date_time = :request_date_time, " +
                                                                                       "material_type = :material_type, " +
                                                                                       "measurement = :measurement, " +
                                                                                       "origin = :origin, " +
                                                                                       "is_sku_system_generated = :is_sku_system_generated, " +
                                                                                       "sku = :sku, " +
                                                                                       "is_updated = :is_updated, " +
                                                                                       "last_audit_date = :last_audit_date, " +
                                                                                       "last_audit_updated_by = :last_audit_updated_by",
                                                                                       TABLE_NAME);

    /**
     * An exact site match is needed; a null site compares as unknown in SQL, so it returns no
     * rows.
     */
    private final String                                SELECT_LIKE_TITLE_AND_SITE_ID_BY_POSITION_CATEGORIES_QUERY = String.format(
            "SELECT * FROM %s WHERE title LIKE :title AND storage_location_site_id =:storage_location_site_id AND (category_id IN (:position_category_ids) OR subcategory_one_id IN (:position_category_ids)) ORDER BY title ASC",
            TABLE_NAME);


    /**
     * The qualifier picks the template bean named namedParameterJdbcTemplateUind over any other
     * template in the context.
     */
    public ItemDAO(
            @Qualifier("namedParameterJdbcTemplateUind")
            NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Shared by save and saveAll, so single and batch writes always send the same columns. Keys
     * must match the placeholder names in INSERT_QUERY, but their order does not matter since
     * binding is by name; a placeholder with no key makes the statement fail. Getter values that
     * are null are bound as SQL NULL.
     */
    private MapSqlParameterSource prepareInsertQueryParams(Item item){
        MapSqlParameterSource params = new MapSqlParameterSource();
        params
                .addValue("id",                     item.getId())
                .addValue("title",                  item.getTitle())
                .addValue("short_title",            item.getShortTitle())
                .addValue("description",            item.getDescription())
                .addValue("spec1",                  item.getSpec1())
                .addValue("spec2",                  item.getSpec2())
                .addValue("spec3",                  item.getSpec3())
                .addValue("spec4",                  item.getSpec4())
                .addValue("spec5",                  item.getSpec5())
                .addValue("brand",                  item.getBrand())
                .addValue("year",                   item.getYear())
                .addValue("model",                  item.getModel())
                .addValue("unit_id",                item.getUnitId())
                .addValue("company_id",             item.getCompanyId())
                .addValue("function_id",            item.getFunctionId())
                .addValue("department_id",          item.getDepartmentId())
                .addValue("section_id",             item.getSectionId())
                .addValue("type_id",                item.getTypeId())
                .addValue("category_id",            item.getCategoryId())
                .addValue("subcategory_one_id",     item.getSubcategoryOneId())
                .addValue("subcategory_two_id",     item.getSubcategoryTwoId())
                .addValue("code",                   item.getCode())
                .addValue("item_request_id",        item.getItemRequestId())
                .addValue("minimum_level",          item.getMinimumLevel())
                .addValue("dead_level",             item.getDeadLevel())
                .addValue("storage_location_site_id",           item.getStorageLocationSiteId())
                .addValue("storage_location_unit_id",           item.getStorageLocationUnitId())
                .addValue("storage_location_floor_id",          item.getStorageLocationFloorId())
                .addValue("storage_location_store_id",          item.getStorageLocationStoreId())
                .addValue("storage_location_shelf_id",          item.getStorageLocationShelfId())
                .addValue("date_added",                     item.getDateAdded())
                .addValue("requested_by_user",              item.getRequestedByUser())
                .addValue("added_by_user",                  item.getAddedByUser())
                .addValue("is_active",                      item.getIsActive())
                .addValue("hs_code",                        item.getHsCode())
                .addValue("image_url",                      item.getImageUrl())
                .addValue("approval_status",                item.getApprovalStatus())
                .addValue("approved_by",                    item.getApprovedBy())
                .addValue("approved_date",                  item.getApprovedDate())
                .addValue("remarks",                        item.getRemarks())
                .addValue("request_date_time",              item.getRequestDateTime())
                .addValue("material_type",                  item.getMaterialType())
                .addValue("measurement",                    item.getMeasurement())
                .addValue("origin",                         item.getOrigin())
                .addValue("is_sku_system_generated",        item.getIsSkuSystemGenerated())
                .addValue("is_updated",                     item.getIsUpdated())
                .addValue("sku",                            item.getSku())
                .addValue("last_audit_date",                item.getLastAuditDate())
                .addValue("last_audit_updated_by",          item.getLastAuditUpdateBy());
        return params;
    }

    /**
     * Fetches one item by primary id.
     */
    public Item find(long id) {

        MapSqlParameterSource params = new MapSqlParameterSource();

        params.addValue("id", id);

        List<Item> items = namedParameterJdbcTemplate
                .query(SELECT_QUERY, params, new ItemRowMapper());

        // If more than one row comes back, the first in result order wins.
        if (items.size() > 0) {

            return items.get(0);

        }

        // A miss gives a fresh Item rather than null, so callers must check its fields to tell
        // "not found" from a real row. findEqualsSkuAndActiveOrNot instead returns null.
        return new Item();

    }

    /**
     * Returns every item except those whose ids are listed.
     */
    public List<Item> findNotIn(List<Long> ids) {
        // Excluding nothing means every row qualifies, and it also keeps an empty IN list out of
        // the SQL.
        if (ids.isEmpty()) {
            return findAll();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("ids", ids);

        return namedParameterJdbcTemplate
                .query(SELECT_NOT_IN_IDS, params, new ItemRowMapper());
    }

    /**
     * Takes no parameters, so the overload without a parameter source is used.
     */
    public List<Item> findAll(){
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new ItemRowMapper());
    }

    /**
     * A null collection throws on isEmpty rather than being treated as empty.
     */
    public List<Item> findByIds(Collection<Long> ids) {
        if (!ids.isEmpty()) {
            // For ids [3, 7, 9] Spring rewrites the clause to id IN (?, ?, ?) and binds each
            // value.
            Map<String, ? > params = Collections.singletonMap("ids", ids);
            return namedParameterJdbcTemplate.query(SELECT_BY_IDS, params, new ItemRowMapper());
        } else {
            // Skips the query entirely and returns a new empty list.
            return new ArrayList<>();
        }
    }

    /**
     * Returns every item of the given type.
     */
    public List<Item> findByTypeId(long typeId){

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("type_id",  typeId);

        return namedParameterJdbcTemplate.query(SELECT_BY_TYPE_QUERY, params, new ItemRowMapper());

    }

    /**
     * The SQL names only :category_id, which Spring binds at all three places; the other two keys
     * are not referenced by the query.
     */
    public List<Item> findByCategoryId(long categoryId) {
        MapSqlParameterSource params = new MapSqlParameterSource();

        params.addValue("category_id", categoryId);
        params.addValue("subcategory_one_id", categoryId);
        params.addValue("subcategory_two_id", categoryId);
        return namedParameterJdbcTemplate.query(SELECT_BY_CATEGORY_QUERY, params, new ItemRowMapper());
    }


    /**
     * An empty list returns a new empty list without querying.
     */
    public List<Item> findByCategoryIds(List<Long> categoryIds) {
        if (!categoryIds.isEmpty()) {
            Map<String, ? > params = Collections.singletonMap("category_ids", categoryIds);
            return namedParameterJdbcTemplate.query(SELECT_BY_CATEGORY_IDS, params, new ItemRowMapper());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Null and empty both give an empty result, so a position with no categories sees no items.
     */
    public List<Item> findByByPositionCategories(List<Long> positionCategoryIds) {
        if(positionCategoryIds == null || positionCategoryIds.isEmpty()){
            return new ArrayList<>();
        }else {
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("position_category_ids", positionCategoryIds);

            return namedParameterJdbcTemplate.query(SELECT_BY_POSITION_CATEGORIES_QUERY, params, new ItemRowMapper());
        }
    }


    /**
     * rowLimit caps the newest-first result; with rowLimit 10 at most the ten highest ids are
     * returned.
     */
    public List<Item> findByByPositionCategoriesRowLimit(List<Long> positionCategoryIds, long rowLimit) {
        if(positionCategoryIds == null || positionCategoryIds.isEmpty()){
            return new ArrayList<>();
        }else {
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("position_category_ids", positionCategoryIds);
            params.addValue("no_rows", rowLimit);

            return namedParameterJdbcTemplate.query(SELECT_BY_POSITION_CATEGORIES_QUERY_TOP_N_ROWS, params, new ItemRowMapper());
        }
    }

    /**
     * Same as the row-limited category lookup, but only items with a non-zero, non-null
     * item_request_id count.
     */
    public List<Item> findByByPositionCategoriesAndItemRequestIdRowLimit(List<Long> positionCategoryIds, long rowLimit) {
        if(positionCategoryIds == null || positionCategoryIds.isEmpty()){
            return new ArrayList<>();
        }else {
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("position_category_ids", positionCategoryIds);
            params.addValue("no_rows", rowLimit);

            return namedParameterJdbcTemplate.query(SELECT_BY_POSITION_CATEGORIES_AND_ITEM_REQUEST_ID_QUERY_TOP_N_ROWS, params, new ItemRowMapper());
        }
    }

    /**
     * Department id and category id are both required to match, the category at any of three
     * levels.
     */
    public List<Item> findByCategoryAndDepartmentId(long categoryId, long departmentId) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("department_id", departmentId);
        params.addValue("category_id", categoryId);
        params.addValue("subcategory_one_id", categoryId);
        params.addValue("subcategory_two_id", categoryId);

        return namedParameterJdbcTemplate.query(SELECT_BY_CATEGORY_DEPARTMENT_QUERY, params, new ItemRowMapper());
    }

    /**
     * The title is wrapped as a contains-pattern: "bolt" becomes "%bolt%" and matches "Hex bolt
     * M8". A % or _ typed by the caller still acts as a wildcard, and a null title becomes
     * "%null%" through string concatenation.
     */
    public List<Item> findLikeTitleAndStatus(String title, boolean active) {

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("title", "%" + title + "%");
        params.addValue("is_active", active);

        return namedParameterJdbcTemplate.query(SELECT_LIKE_TITLE_AND_STATUS_QUERY, params, new ItemRowMapper());

    }

    /**
     * Contains-match on title within one department, sorted by title.
     */
    public List<Item> findLikeTitleAndDepartmentId(String title, long departmentId) {

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("title", "%"+title+"%");
        params.addValue("department_id", departmentId);

        return namedParameterJdbcTemplate.query(SELECT_LIKE_TITLE_BY_DEPARTMENT_QUERY, params, new ItemRowMapper());

    }

    /**
     * Binds under item_title to match SELECT_LIKE_TITLE's placeholder, and applies no active or
     * category filter.
     */
    public List<Item> findLikeTitle(String title){
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("item_title", "%"+title+"%");

        return namedParameterJdbcTemplate.query(SELECT_LIKE_TITLE, params, new ItemRowMapper());
    }

    /**
     * Null or empty category lists return an empty list before any pattern is built.
     */
    public List<Item> findLikeTitleByPositionAuthorizedCategories(String title, List<Long> positionCategoryIds) {

        if(positionCategoryIds==null || positionCategoryIds.isEmpty()){
            return new ArrayList<>();
        }else {
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("title", "%" + title + "%");
            params.addValue("position_category_ids", positionCategoryIds);

            return namedParameterJdbcTemplate.query(SELECT_LIKE_TITLE_BY_POSITION_CATEGORIES_QUERY, params, new ItemRowMapper());
        }

    }

    /**
     * The query tests sku against the :title pattern, so one search string matches either field.
     * The active flag is passed as a String and left to the driver to convert.
     */
    public List<Item> findLikeTitleByPositionAuthorizedCategories(String title, List<Long> positionCategoryIds, String isActive) {

        if(positionCategoryIds==null || positionCategoryIds.isEmpty()){
            return new ArrayList<>();
        }else {
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("title", "%" + title + "%");
            params.addValue("sku", "%" + title + "%");
            params.addValue("position_category_ids", positionCategoryIds);
            params.addValue("is_active", isActive);

            return namedParameterJdbcTemplate.query(SELECT_LIKE_TITLE_SKU_BY_POSITION_CATEGORIES_AND_ACTIVE_QUERY, params, new ItemRowMapper());
        }

    }
    /**
     * A Long limit caps the title-sorted result; the type id list is bound as given, with only the
     * category list guarded.
     */
    public List<Item> findLikeTitleByPositionAuthorizedCategoriesAndTypeIds(String title, List<Long> positionCategoryIds, String isActive, List<Long> itemTypeIds, Long limit) {

        if(positionCategoryIds==null || positionCategoryIds.isEmpty()){
            return new ArrayList<>();
        }else {
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("title", "%" + title + "%");
            params.addValue("sku", "%" + title + "%");
            params.addValue("position_category_ids", positionCategoryIds);
            params.addValue("is_active", isActive);
            params.addValue("type_ids", itemTypeIds);
            params.addValue("limit", limit);

            return namedParameterJdbcTemplate.query(SELECT_LIKE_TITLE_SKU_BY_POSITION_CATEGORIES_AND_ACTIVE_AND_TYPE_IDS_QUERY, params, new ItemRowMapper());
        }

    }

    /**
     * Only the type list is guarded; an empty one returns no items, and a null one throws on
     * isEmpty.
     */
    public List<Item> findBySkuOrTitleAndTypeIdAndActive(String title, List<Long> itemTypeIds, String isActive)
    {
        if (itemTypeIds.isEmpty()) {
            return new ArrayList<>();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("title", "%" + title + "%");
        params.addValue("sku", "%" + title + "%");
        params.addValue("is_active", isActive);
        params.addValue("type_ids", itemTypeIds);


        return namedParameterJdbcTemplate.query(SELECT_BY_SKU_TITLE_TYPE_QUERY_AND_IS_ACTIVE, params, new ItemRowMapper());
    }


    /**
     * Runs the given SQL text as is with no bound parameters; its result columns must suit
     * ItemRowMapper.
     */
    public List<Item> findByQuery(String customQuery) {
        return namedParameterJdbcTemplate.query(customQuery, new ItemRowMapper());
    }

    /**
     * Upserts one item and returns its id.
     */
    public long save(Item item){

        KeyHolder keyHolder = new GeneratedKeyHolder();
        MapSqlParameterSource params = prepareInsertQueryParams(item);

        // The key holder receives a generated key when the driver returns one for the insert.
        namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);

        // The returned id comes from KeyHolderFunctions, given both the item's own id and whatever
        // the key holder captured.
        return KeyHolderFunctions.getKey(item.getId(), keyHolder);

    }

    /**
     * Sends all items as one JDBC batch of the same upsert and returns a row count per item, in
     * list order. An empty list yields an empty array.
     */
    public int[] saveAll(List<Item> items){

        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (Item item: items) {
            MapSqlParameterSource params = prepareInsertQueryParams(item);
            batchArgs.add(params);
        }

        // The array is sized to the item count, matching batchArgs one for one.
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[items.size()]));

    }

    /**
     * True when at least one row was removed; an unknown id gives false rather than an error.
     */
    public boolean delete(long id) {

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);

        return namedParameterJdbcTemplate.update(DELETE_QUERY, params)>0;

    }


    /**
     * Only the category list is checked before querying; itemIds is bound as given.
     */
    public List<Item> findByByPositionCategoriesAndItemIdsRowLimit(List<Long> positionCategoryIds, List<Long> itemIds) {
        if(positionCategoryIds == null || positionCategoryIds.isEmpty()){
            return new ArrayList<>();
        }else {
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("position_category_ids", positionCategoryIds);
            params.addValue("ids", itemIds);

            return namedParameterJdbcTemplate.query(SELECT_BY_POSITION_CATEGORIES_AND_ITEM_IDS_QUERY, params, new ItemRowMapper());
        }
    }

    /**
     * Returns the first match in title order, or null when none, unlike find, which returns an
     * empty Item.
     */
    public Item findEqualsSkuAndActiveOrNot(String sku, boolean active) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("sku", sku);
        params.addValue("is_active", active);

        List<Item> items = namedParameterJdbcTemplate.query(SELECT_EQUALS_SKU_QUERY, params, new ItemRowMapper());
        if(items.size()>0){
            return items.get(0);
        }
        return null;
    }


    /**
     * An empty sku list returns early, since an empty IN list cannot be sent.
     */
    public List<Item> findEqualsINSkus(List<String> skus, boolean active) {
        if(skus.size()>0) {
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("skus", skus);
            params.addValue("is_active", active);
            List<Item> items = namedParameterJdbcTemplate.query(SELECT_EQUALS_IN_SKU_QUERY, params, new ItemRowMapper());
            // A non-empty result is returned as is; an empty one is replaced by a new empty list.
            if (items.size() > 0) {
                return items;
            }
            return new ArrayList<>();
        }
            return new ArrayList<>();
    }


    /**
     * Contains-match on title within one storage site and the allowed position categories.
     */
    public List<Item> findLikeTitleByPositionAuthorizedCategoriesAndSiteId(String title, List<Long> positionCategoryIds, Long siteId){
        if(positionCategoryIds==null || positionCategoryIds.isEmpty()){
            return new ArrayList<>();
        }else {
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("title", "%" + title + "%");
            params.addValue("position_category_ids", positionCategoryIds);
            params.addValue("storage_location_site_id", siteId);

            return namedParameterJdbcTemplate.query(SELECT_LIKE_TITLE_AND_SITE_ID_BY_POSITION_CATEGORIES_QUERY, params, new ItemRowMapper());
        }

    }


    /**
     * Like findByIds, but inactive items are left out.
     */
    public List<Item> findItemsActiveOnly(Collection<Long> ids) {
        if (!ids.isEmpty()) {
            Map<String, ? > params = Collections.singletonMap("ids", ids);
            return namedParameterJdbcTemplate.query(SELECT_BY_IDS_AND_ACTIVE, params, new ItemRowMapper());
        } else {
            return new ArrayList<>();
        }
    }
}
