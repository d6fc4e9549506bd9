/*
 * Carries one catalogue item of the uind model between layers: titles and description, five
 * free-text spec slots, brand and model data, a chain of organisation and classification ids, two
 * stock thresholds, a storage location path from site down to shelf, request and approval details,
 * and SKU and audit fields. Each field has a plain getter and setter that store the value as
 * given, with no check for null, sign or format. Any rule on these values must live in the code
 * that fills them. Only toString does any work, writing the fields out in declaration order.
 */
package com.wellevex.model.uind;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * The only constructor is the implicit no-argument one, so an Item starts empty and is filled
 * through setters. Primitive fields begin at 0 or false and object fields at null, and nothing
 * here records which ones were ever set.
 */
public class Item {
    private long id;
    private String title;
    private String shortTitle;
    private String description;
    /**
     * The five spec slots are numbered free text. This class gives no slot a fixed meaning, and
     * any of them may stay null.
     */
    private String spec1;
    private String spec2;
    private String spec3;
    private String spec4;
    private String spec5;
    private String brand;
    /**
     * Held as text rather than a number, so the year is stored exactly as entered, with no range
     * check, and may be null.
     */
    private String year;
    private String model;
    /**
     * The ids from unitId down to subcategoryTwoId are primitive long. One that was never set
     * reads 0, which cannot be told apart from a real id of 0.
     */
    private long unitId;
    private long companyId;
    private long functionId;
    private long departmentId;
    /**
     * Boxed Long, unlike the ids around it, so it can be null when there is no section. Code that
     * unboxes it into a long without a null check gets a NullPointerException.
     */
    private Long sectionId;
    private long typeId;
    private long categoryId;
    private long subcategoryOneId;
    private long subcategoryTwoId;
    /**
     * A text code separate from id, sku and hsCode. This class does not check that it is unique or
     * non-empty.
     */
    private String code;
    /**
     * Primitive, so an item with no request id reads 0.
     */
    private long itemRequestId;
    /**
     * Two stock thresholds held as whole numbers. Nothing here checks their sign or that one lies
     * below the other.
     */
    private long minimumLevel;
    private long deadLevel;
    /**
     * Storage location as a chain of ids: site, unit, floor and store. Each is primitive and reads
     * 0 when unset.
     */
    private long storageLocationSiteId;
    private long storageLocationUnitId;
    private long storageLocationFloorId;
    private long storageLocationStoreId;
    /**
     * The only boxed id in the location chain, so an item may have no shelf (null) while every
     * level above it holds a number.
     */
    private Long storageLocationShelfId;
    /**
     * Date only, whereas approvedDate, requestDateTime and lastAuditDate carry a time of day as
     * LocalDateTime.
     */
    private LocalDate dateAdded;
    private String requestedByUser;
    private String addedByUser;
    /**
     * Its accessors are getIsActive and setIsActive, so bean binding and reflection see a property
     * named isActive, not active. isSkuSystemGenerated and isUpdated follow the same pattern.
     */
    private boolean isActive;
    /**
     * Held as text, so any leading zeros are kept as given.
     */
    private String hsCode;
    private String imageUrl;
    /**
     * Free text rather than an enum, so any string is accepted. approvedBy and approvedDate are
     * set separately, and nothing here keeps the three in step.
     */
    private String approvalStatus;
    private String approvedBy;
    private LocalDateTime approvedDate;
    private String remarks;
    private LocalDateTime requestDateTime;
    private String materialType;
    /**
     * Measurement and origin are free text, with no unit or format rule here.
     */
    private String measurement;
    private String origin;
    /**
     * A flag beside sku that this class never derives from the sku value or checks against it.
     */
    private boolean isSkuSystemGenerated;
    private boolean isUpdated;
    private String sku;
    /**
     * Set independently of lastAuditUpdateBy. Nothing here requires both or neither.
     */
    private LocalDateTime lastAuditDate;
    private String lastAuditUpdateBy;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSpec1() {
        return spec1;
    }

    public void setSpec1(String spec1) {
        this.spec1 = spec1;
    }

    public String getSpec2() {
        return spec2;
    }

    public void setSpec2(String spec2) {
        this.spec2 = spec2;
    }

    public String getSpec3() {
        return spec3;
    }

    public void setSpec3(String spec3) {
        this.spec3 = spec3;
    }

    public String getSpec4() {
        return spec4;
    }

    public void setSpec4(String spec4) {
        this.spec4 = spec4;
    }

    public String getSpec5() {
        return spec5;
    }

    public void setSpec5(String spec5) {
        this.spec5 = spec5;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getFunctionId() {
        return functionId;
    }

    public void setFunctionId(long functionId) {
        this.functionId = functionId;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * Returns the boxed value, so the caller receives null when no section is set.
     */
    public Long getSectionId() {
        return sectionId;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getSubcategoryOneId() {
        return subcategoryOneId;
    }

    public void setSubcategoryOneId(long subcategoryOneId) {
        this.subcategoryOneId = subcategoryOneId;
    }

    public long getSubcategoryTwoId() {
        return subcategoryTwoId;
    }

    public void setSubcategoryTwoId(long subcategoryTwoId) {
        this.subcategoryTwoId = subcategoryTwoId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getItemRequestId() {
        return itemRequestId;
    }

    public void setItemRequestId(long itemRequestId) {
        this.itemRequestId = itemRequestId;
    }

    public long getMinimumLevel() {
        return minimumLevel;
    }

    public void setMinimumLevel(long minimumLevel) {
        this.minimumLevel = minimumLevel;
    }

    public long getDeadLevel() {
        return deadLevel;
    }

    public void setDeadLevel(long deadLevel) {
        this.deadLevel = deadLevel;
    }

    public long getStorageLocationSiteId() {
        return storageLocationSiteId;
    }

    public void setStorageLocationSiteId(long storageLocationSiteId) {
        this.storageLocationSiteId = storageLocationSiteId;
    }

    public long getStorageLocationUnitId() {
        return storageLocationUnitId;
    }

    public void setStorageLocationUnitId(long storageLocationUnitId) {
        this.storageLocationUnitId = storageLocationUnitId;
    }

    public long getStorageLocationFloorId() {
        return storageLocationFloorId;
    }

    public void setStorageLocationFloorId(long storageLocationFloorId) {
        this.storageLocationFloorId = storageLocationFloorId;
    }

    public long getStorageLocationStoreId() {
        return storageLocationStoreId;
    }

    public void setStorageLocationStoreId(long storageLocationStoreId) {
        this.storageLocationStoreId = storageLocationStoreId;
    }

    public Long getStorageLocationShelfId() {
        return storageLocationShelfId;
    }

    public void setStorageLocationShelfId(Long storageLocationShelfId) {
        this.storageLocationShelfId = storageLocationShelfId;
    }

    public LocalDate getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(LocalDate dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getRequestedByUser() {
        return requestedByUser;
    }

    public void setRequestedByUser(String requestedByUser) {
        this.requestedByUser = requestedByUser;
    }

    public String getAddedByUser() {
        return addedByUser;
    }

    public void setAddedByUser(String addedByUser) {
        this.addedByUser = addedByUser;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getHsCode() {
        return hsCode;
    }

    public void setHsCode(String hsCode) {
        this.hsCode = hsCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public LocalDateTime getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(LocalDateTime approvedDate) {
        this.approvedDate = approvedDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public LocalDateTime getRequestDateTime() {
        return requestDateTime;
    }

    public void setRequestDateTime(LocalDateTime requestDateTime) {
        this.requestDateTime = requestDateTime;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getMeasurement() {
        return measurement;
    }

    public void setMeasurement(String measurement) {
        this.measurement = measurement;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public boolean getIsSkuSystemGenerated() {
        return isSkuSystemGenerated;
    }

    public void setIsSkuSystemGenerated(boolean isSkuSystemGenerated) {
        this.isSkuSystemGenerated = isSkuSystemGenerated;
    }

    public boolean getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public LocalDateTime getLastAuditDate() {
        return lastAuditDate;
    }

    public void setLastAuditDate(LocalDateTime lastAuditDate) {
        this.lastAuditDate = lastAuditDate;
    }

    public String getLastAuditUpdateBy() {
        return lastAuditUpdateBy;
    }

    public void setLastAuditUpdateBy(String lastAuditUpdateBy) {
        this.lastAuditUpdateBy = lastAuditUpdateBy;
    }

    @Override
    public String toString() {
        // Writes every field as name=value in declaration order. Text fields are wrapped in single
        // quotes and other fields are not, so a null title prints as title='null' while a null
        // sectionId prints as sectionId=null. Quotes inside a value are not escaped.
        return "Item{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", description='" + description + '\'' +
                ", spec1='" + spec1 + '\'' +
                ", spec2='" + spec2 + '\'' +
                ", spec3='" + spec3 + '\'' +
                ", spec4='" + spec4 + '\'' +
                ", spec5='" + spec5 + '\'' +
                ", brand='" + brand + '\'' +
                ", year='" + year + '\'' +
                ", model='" + model + '\'' +
                ", unitId=" + unitId +
                ", companyId=" + companyId +
                ", functionId=" + functionId +
                ", departmentId=" + departmentId +
                ", sectionId=" + sectionId +
                ", typeId=" + typeId +
                ", categoryId=" + categoryId +
                ", subcategoryOneId=" + subcategoryOneId +
                ", subcategoryTwoId=" + subcategoryTwoId +
                ", code='" + code + '\'' +
                ", itemRequestId=" + itemRequestId +
                ", minimumLevel=" + minimumLevel +
                ", deadLevel=" + deadLevel +
                ", storageLocationSiteId=" + storageLocationSiteId +
                ", storageLocationUnitId=" + storageLocationUnitId +
                ", storageLocationFloorId=" + storageLocationFloorId +
                ", storageLocationStoreId=" + storageLocationStoreId +
                ", storageLocationShelfId=" + storageLocationShelfId +
                ", dateAdded=" + dateAdded +
                ", requestedByUser='" + requestedByUser + '\'' +
                ", addedByUser='" + addedByUser + '\'' +
                ", isActive=" + isActive +
                ", hsCode='" + hsCode + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", approvalStatus='" + approvalStatus + '\'' +
                ", approvedBy='" + approvedBy + '\'' +
                ", approvedDate=" + approvedDate +
                ", remarks='" + remarks + '\'' +
                ", requestDateTime=" + requestDateTime +
                ", materialType='" + materialType + '\'' +
                ", measurement='" + measurement + '\'' +
                ", origin='" + origin + '\'' +
                ", isSkuSystemGenerated=" + isSkuSystemGenerated +
                ", isUpdated=" + isUpdated +
                ", sku='" + sku + '\'' +
                ", lastAuditDate=" + lastAuditDate +
                ", lastAuditUpdateBy='" + lastAuditUpdateBy + '\'' +
                '}';
    }
}
