/*
 * Mutable bean that implements InventoryArtifact, so code written against that interface can read
 * a bundle's id, item id, sku, barcode and type the same way it reads a StitchingOfflineItem. It
 * also carries the bundle's wrap quantity and its creator details. It links to a job card and a
 * master bundle, both by id.
 */
package com.wellevex.model.ctp;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

public class Bundle implements InventoryArtifact {
    private long id;
    private long itemId;
    private String sku;
    /**
     * BigDecimal keeps fractional quantities exact. The field stays null until it is set, so
     * callers that do arithmetic on it must handle null.
     */
    private BigDecimal wrapQuantity;
    private String barcode;
    private String type;
    private String createdBy;
    /**
     * During Spring data binding, text is parsed and printed with the pattern yyyy-MM-dd HH:mm:ss.
     * Form input must therefore include seconds, or binding fails.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createdAt;
    /**
     * Both links are primitive longs, so an unset link reads as 0, never null.
     */
    private long jobCardId;
    private long masterBundleId;
    /**
     * Holds the MasterBundle object and is set independently of masterBundleId; nothing in this
     * class keeps the object and the id in step.
     */
    private MasterBundle masterBundle;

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

    public BigDecimal getWrapQuantity() {
        return wrapQuantity;
    }

    public void setWrapQuantity(BigDecimal wrapQuantity) {
        this.wrapQuantity = wrapQuantity;
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public long getJobCardId() {
        return jobCardId;
    }

    public void setJobCardId(long jobCardId) {
        this.jobCardId = jobCardId;
    }

    public long getMasterBundleId() {
        return masterBundleId;
    }

    public void setMasterBundleId(long masterBundleId) {
        this.masterBundleId = masterBundleId;
    }

    public MasterBundle getMasterBundle() {
        return masterBundle;
    }

    public void setMasterBundle(MasterBundle masterBundle) {
        this.masterBundle = masterBundle;
    }

    /**
     * Calls the nested MasterBundle's toString when one is set, and prints null otherwise.
     */
    @Override
    public String toString() {
        return "Bundle{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", sku='" + sku + '\'' +
                ", wrapQuantity=" + wrapQuantity +
                ", barcode='" + barcode + '\'' +
                ", type='" + type + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdAt=" + createdAt +
                ", jobCardId=" + jobCardId +
                ", masterBundleId=" + masterBundleId +
                ", masterBundle=" + masterBundle +
                '}';
    }
}
