/*
 * Mutable bean for a job card. It holds a code, links to a job order, a purchase order and a
 * location site, creation details, a workflow status, an inventory receipt status, customer and
 * lot data, and its list of JobCardItem lines. It also holds display titles for the purchase order
 * and the location, plus the id of a destination account.
 */
package com.wellevex.model.ctp;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

public class JobCard {
    /**
     * The status field holds these names as Strings; for example, JobCard.Status.POSTED.name()
     * returns POSTED.
     */
    public enum Status {
        DRAFT,
        POSTED
    }

    /**
     * The inventoryStatus field holds these names as Strings, so code comparing them must use
     * name().
     */
    public enum InventoryStatus {
        NOT_RECEIVED_YET,
        RECEIVED
    }

    private long id;
    private String code;
    private long jobOrderId;
    /**
     * Parsed and printed as yyyy-MM-dd HH:mm:ss during Spring binding, so input without seconds
     * fails.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createdAt;
    private String createdBy;
    /**
     * A plain string; setStatus accepts any value, not only DRAFT or POSTED.
     */
    private String status;
    private String inventoryStatus;
    private String customer;
    private String lotNumber;
    private long purchaseOrderId;
    /**
     * A primitive long, so an unset site reads as 0, unlike the nullable Integer locationSiteId in
     * InventoryAccount.
     */
    private long locationSiteId;
    private String description;
    /**
     * Starts as null, unlike JobCardItem's cutPieces list, so a caller must null-check it before
     * iterating.
     */
    private List<JobCardItem> items;
    /**
     * purchaseOrderTitle and locationTitle are kept next to their ids; this class does not derive
     * them.
     */
    private String purchaseOrderTitle;
    private String locationTitle;
    /**
     * A primitive long, so an unset destination account reads as 0.
     */
    private long toAccountId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getJobOrderId() {
        return jobOrderId;
    }

    public void setJobOrderId(long jobOrderId) {
        this.jobOrderId = jobOrderId;
    }

    public LocalDateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(LocalDateTime createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInventoryStatus() {
        return inventoryStatus;
    }

    public void setInventoryStatus(String inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public long getPurchaseOrderId() {
        return purchaseOrderId;
    }

    public void setPurchaseOrderId(long purchaseOrderId) {
        this.purchaseOrderId = purchaseOrderId;
    }

    public long getLocationSiteId() {
        return locationSiteId;
    }

    public void setLocationSiteId(long locationSiteId) {
        this.locationSiteId = locationSiteId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<JobCardItem> getItems() {
        return items;
    }

    public void setItems(List<JobCardItem> items) {
        this.items = items;
    }

    public String getPurchaseOrderTitle() {
        return purchaseOrderTitle;
    }

    public void setPurchaseOrderTitle(String purchaseOrderTitle) {
        this.purchaseOrderTitle = purchaseOrderTitle;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public long getToAccountId() {
        return toAccountId;
    }

    public void setToAccountId(long toAccountId) {
        this.toAccountId = toAccountId;
    }

    @Override
    public String toString() {
        // Prints every item through JobCardItem.toString, which also prints every cut piece, so
        // the output grows with the item and piece counts.
        return "JobCard{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", jobOrderId=" + jobOrderId +
                ", createdAt=" + createdAt +
                ", createdBy='" + createdBy + '\'' +
                ", status='" + status + '\'' +
                ", inventoryStatus='" + inventoryStatus + '\'' +
                ", customer='" + customer + '\'' +
                ", lotNumber='" + lotNumber + '\'' +
                ", purchaseOrderId=" + purchaseOrderId +
                ", locationSiteId=" + locationSiteId +
                ", description='" + description + '\'' +
                ", items=" + items +
                ", purchaseOrderTitle='" + purchaseOrderTitle + '\'' +
                ", locationTitle='" + locationTitle + '\'' +
                ", toAccountId=" + toAccountId +
                '}';
    }
}
