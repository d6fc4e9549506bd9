/*
 * Mutable record of a master bundle that gathers child Bundle entries and FinishedItem entries
 * under one barcode, item, SKU and job card id, and meets the InventoryArtifact contract. Both
 * lists are stored and returned by reference and stay null until set, so callers must check before
 * iterating.
 */
package com.wellevex.model.ctp;

import java.time.LocalDateTime;
import java.util.List;

public class MasterBundle implements InventoryArtifact {
    private long id;
    private String barcode;
    private long itemId;
    private String sku;
    private String createdBy;
    private LocalDateTime createdAt;
    /**
     * Starts false until setIsReceived is called.
     */
    private boolean isReceived;
    private long jobCardId;
    private List<Bundle> bundles;
    private List<FinishedItem> items;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getType() {
        return "";
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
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

    /**
     * As with FinishedItem, the getIsReceived and setIsReceived pair gives the bean property the
     * name isReceived.
     */
    public boolean getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(boolean received) {
        isReceived = received;
    }

    public List<Bundle> getBundles() {
        return bundles;
    }

    public void setBundles(List<Bundle> bundles) {
        this.bundles = bundles;
    }

    public List<FinishedItem> getItems() {
        return items;
    }

    public void setItems(List<FinishedItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Leaves out the bundles and items lists, so the output stays one short line however many
        // children are attached.
        return "MasterBundle{" +
                "id=" + id +
                ", barcode='" + barcode + '\'' +
                ", itemId=" + itemId +
                ", sku='" + sku + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdAt=" + createdAt +
                ", isReceived=" + isReceived +
                ", jobCardId=" + jobCardId +
                '}';
    }
}
