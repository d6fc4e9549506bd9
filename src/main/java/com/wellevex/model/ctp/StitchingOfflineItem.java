/*
 * Mutable bean for an item tracked at the stitching stage. It implements InventoryArtifact,
 * exposing id, item id, sku, barcode and a type. It also carries creation details, the owning job
 * card id and quality-check data: a flag, remarks and a status string.
 */
package com.wellevex.model.ctp;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

public class StitchingOfflineItem implements InventoryArtifact {
    private long id;
    private long itemId;
    private String sku;
    private String barcode;
    /**
     * Bound through the pattern yyyy-MM-dd HH:mm:ss, so form input without seconds fails binding.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createdAt;
    private String createdBy;
    /**
     * A primitive long, so a missing job card link reads as 0.
     */
    private long jobCardId;
    /**
     * Exposed as getIsQa and setIsQa, so bean binding names the property isQa.
     */
    private boolean isQa;
    private String qaRemarks;
    /**
     * A free string; nothing here limits its values or ties it to isQa.
     */
    private String qaStatus;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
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

    public long getJobCardId() {
        return jobCardId;
    }

    public void setJobCardId(long jobCardId) {
        this.jobCardId = jobCardId;
    }

    public boolean getIsQa() {
        return isQa;
    }

    public void setIsQa(boolean isQa) {
        this.isQa = isQa;
    }

    public String getQaRemarks() {
        return qaRemarks;
    }

    public void setQaRemarks(String qaRemarks) {
        this.qaRemarks = qaRemarks;
    }

    public String getQaStatus() {
        return qaStatus;
    }

    public void setQaStatus(String qaStatus) {
        this.qaStatus = qaStatus;
    }

    /**
     * No type field exists, so every instance reports the fixed string "-". Code that groups
     * InventoryArtifact objects by type therefore puts all of these in a single group.
     */
    @Override
    public String getType() {
        return "-";
    }

    @Override
    public String toString() {
        return "StitchingOfflineItem{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", sku='" + sku + '\'' +
                ", barcode='" + barcode + '\'' +
                ", createdAt=" + createdAt +
                ", createdBy='" + createdBy + '\'' +
                ", jobCardId=" + jobCardId +
                ", isQa=" + isQa +
                ", qaRemarks='" + qaRemarks + '\'' +
                ", qaStatus='" + qaStatus + '\'' +
                '}';
    }
}
