/*
 * Mutable bean for an inventory account. It holds a title, a generic parent reference made of an
 * entity type string and an id, an active flag, creation details, an optional location, notes and
 * a packaging flag. Each field has a getter and setter, so frameworks can read and bind it as a
 * JavaBean.
 */
package com.wellevex.model.ctp;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

public class InventoryAccount {
    private long id;
    private String title;
    /**
     * Together with parentEntityId, this forms a loose reference. The type string tells which kind
     * of entity parentEntityId points to, and no foreign key type enforces it here.
     */
    private String parentEntityType;
    /**
     * A primitive long, so an account without a parent reads as 0.
     */
    private long parentEntityId;
    private boolean active;
    private String createdBy;
    /**
     * Bound through the pattern yyyy-MM-dd HH:mm:ss, so input without seconds fails binding.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createdAt;
    /**
     * Integer, not int, so a missing location stays null instead of becoming 0; callers that unbox
     * it must check for null.
     */
    private Integer locationSiteId;
    private String notes;
    /**
     * Exposed through getIsPackaging and setIsPackaging, so bean-based binding sees the property
     * as isPackaging, not packaging.
     */
    private boolean isPackaging;
    /**
     * Kept apart from locationSiteId; this class never derives one from the other.
     */
    private String locationTitle;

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

    public String getParentEntityType() {
        return parentEntityType;
    }

    public void setParentEntityType(String parentEntityType) {
        this.parentEntityType = parentEntityType;
    }

    public long getParentEntityId() {
        return parentEntityId;
    }

    public void setParentEntityId(long parentEntityId) {
        this.parentEntityId = parentEntityId;
    }

    /**
     * Uses get, not is; JavaBean introspection still maps it to the property active.
     */
    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public LocalDateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(LocalDateTime createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getLocationSiteId() {
        return locationSiteId;
    }

    public void setLocationSiteId(Integer locationSiteId) {
        this.locationSiteId = locationSiteId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean getIsPackaging() {
        return isPackaging;
    }

    public void setIsPackaging(boolean isPackaging) {
        this.isPackaging = isPackaging;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    @Override
    public String toString() {
        return "InventoryAccount{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", parentEntityType='" + parentEntityType + '\'' +
                ", parentEntityId=" + parentEntityId +
                ", active=" + active +
                ", createdBy='" + createdBy + '\'' +
                ", createdAt=" + createdAt +
                ", locationSiteId=" + locationSiteId +
                ", notes='" + notes + '\'' +
                ", isPackaging=" + isPackaging +
                ", locationTitle='" + locationTitle + '\'' +
                '}';
    }
}
