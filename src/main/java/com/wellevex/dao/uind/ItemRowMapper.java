/*
 * Builds one Item from the current row of a JDBC result set by reading each column by name and
 * passing it to the matching setter, and Spring's JdbcTemplate calls mapRow once per row. Most
 * numeric and flag columns go through getLong and getBoolean, which turn SQL NULL into 0 or false.
 * Only the section and shelf ids keep a NULL as a null Long. Date and timestamp columns are
 * checked for NULL first and left unset when absent.
 */
package com.wellevex.dao.uind;

import com.wellevex.model.uind.Item;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Has no fields, so one instance can be reused across queries and rows.
 */
public class ItemRowMapper implements RowMapper<Item> {
    @Override
    public Item mapRow(ResultSet rs, int rowNum) throws SQLException {
        Item item = new Item();
        item.setId(rs.getLong("id"));
        item.setTitle(rs.getString("title"));
        item.setShortTitle(rs.getString("short_title"));
        item.setDescription(rs.getString("description"));
        item.setSpec1(rs.getString("spec1"));
        item.setSpec2(rs.getString("spec2"));
        item.setSpec3(rs.getString("spec3"));
        item.setSpec4(rs.getString("spec4"));
        item.setSpec5(rs.getString("spec5"));
        item.setBrand(rs.getString("brand"));
        item.setYear(rs.getString("year"));
        item.setModel(rs.getString("model"));
        // Ids read with a plain getLong, like this one, come out as 0 when the column is NULL.
        item.setUnitId(rs.getLong("unit_id"));
        item.setCompanyId(rs.getLong("company_id"));
        item.setFunctionId(rs.getLong("function_id"));
        item.setDepartmentId(rs.getLong("department_id"));
        // getLong yields 0 for a NULL column, and wasNull reports only on the last column read, so
        // the check must come directly after this read. Example: a NULL section_id gives 0,
        // wasNull is then true, and the Item receives null instead of 0.
        Long sectionId = rs.getLong("section_id");
        if (rs.wasNull()) sectionId = null;
        item.setSectionId(sectionId);
        item.setTypeId(rs.getLong("type_id"));
        item.setCategoryId(rs.getLong("category_id"));
        item.setSubcategoryOneId(rs.getLong("subcategory_one_id"));
        item.setSubcategoryTwoId(rs.getLong("subcategory_two_id"));
        item.setCode(rs.getString("code"));
        item.setItemRequestId(rs.getLong("item_request_id"));
        item.setMinimumLevel(rs.getLong("minimum_level"));
        item.setDeadLevel(rs.getLong("dead_level"));
        item.setStorageLocationSiteId(rs.getLong("storage_location_site_id"));
        item.setStorageLocationUnitId(rs.getLong("storage_location_unit_id"));
        item.setStorageLocationFloorId(rs.getLong("storage_location_floor_id"));
        item.setStorageLocationStoreId(rs.getLong("storage_location_store_id"));
        // Same read-then-wasNull pattern as section_id, so an item with no shelf keeps a null
        // shelf id rather than 0.
        Long locationShelfId = rs.getLong("storage_location_shelf_id");
        if (rs.wasNull()) locationShelfId = null;
        item.setStorageLocationShelfId(locationShelfId);
        // The date is fetched twice, once to test for NULL and once to convert it, and a NULL
        // date_added means setDateAdded is never called.
        if (rs.getDate("date_added") != null)
            item.setDateAdded(rs.getDate("date_added").toLocalDate());
        item.setRequestedByUser(rs.getString("requested_by_user"));
        item.setAddedByUser(rs.getString("added_by_user"));
        // getBoolean maps NULL to false, so a NULL is_active reads as inactive.
        item.setIsActive(rs.getBoolean("is_active"));
        item.setHsCode(rs.getString("hs_code"));
        item.setImageUrl(rs.getString("image_url"));
        item.setApprovalStatus(rs.getString("approval_status"));
        item.setApprovedBy(rs.getString("approved_by"));
        // Timestamp columns use the same test-then-convert pattern, becoming a LocalDateTime only
        // when present.
        if (rs.getTimestamp("approved_date") != null)
            item.setApprovedDate(rs.getTimestamp("approved_date").toLocalDateTime());
        item.setRemarks(rs.getString("remarks"));
        if (rs.getTimestamp("request_date_time") != null)
            item.setRequestDateTime(rs.getTimestamp("request_date_time").toLocalDateTime());
        item.setMaterialType(rs.getString("material_type"));
        item.setMeasurement(rs.getString("measurement"));
        item.setOrigin(rs.getString("origin"));
        // Both flags read as false when their column is NULL.
        item.setIsSkuSystemGenerated(rs.getBoolean("is_sku_system_generated"));
        item.setIsUpdated(rs.getBoolean("is_updated"));
        item.setSku(rs.getString("sku"));
        if (rs.getTimestamp("last_audit_date") != null)
            item.setLastAuditDate(rs.getTimestamp("last_audit_date").toLocalDateTime());
        item.setLastAuditUpdateBy(rs.getString("last_audit_updated_by"));
        return item;
    }
}
