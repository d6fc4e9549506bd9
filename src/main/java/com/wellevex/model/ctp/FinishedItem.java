/*
 * Mutable record of one finished item, filled through setters and read through getters, that also
 * meets the InventoryArtifact contract for id, item id, SKU, barcode and type. It keeps its job
 * card both as a numeric id and as an optional JobCard object; each has its own setter, so nothing
 * keeps the two in agreement. Quality-check state is spread over a boolean flag, a status string
 * and free-text remarks.
 */
package com.wellevex.model.ctp;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

public class FinishedItem implements InventoryArtifact {
    /**
     * Primitive ids start at 0 and flags at false until set, so an unset id can't be told apart
     * from a real 0.
     */
    private long id;
    private long itemId;
    private String sku;
    private String barcode;
    private long jobCardId;
    /**
     * Spring applies this pattern when converting createdAt to or from text, so the text must hold
     * year-month-day, a space, then 24-hour hours, minutes and seconds.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createdAt;
    private String createdBy;
    private boolean isQa;
    private long stitchedItemId;
    private boolean isSegregated;
    private String qaRemarks;
    /**
     * Optional full job card; toString prints it in full, so its own toString output appears
     * nested inside this one.
     */
    private JobCard jobCard;
    private long accountId;
    private String qaStatus;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getType() {
        return "-";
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

    /**
     * Bean introspection derives the property name isQa from getIsQa and setIsQa, so that is the
     * name serializers and binders see; the same holds for isSegregated.
     */
    public boolean getIsQa() {
        return isQa;
    }

    public void setIsQa(boolean qa) {
        isQa = qa;
    }

    public long getStitchedItemId() {
        return stitchedItemId;
    }

    public void setStitchedItemId(long stitchedItemId) {
        this.stitchedItemId = stitchedItemId;
    }

    public JobCard getJobCard() {
        return jobCard;
    }

    public void setJobCard(JobCard jobCard) {
        this.jobCard = jobCard;
    }

    public boolean getIsSegregated() {
        return isSegregated;
    }

    public void setIsSegregated(boolean segregated) {
        isSegregated = segregated;
    }

    public String getQaRemarks() {
        return qaRemarks;
    }

    public void setQaRemarks(String qaRemarks) {
        this.qaRemarks = qaRemarks;
    }

    public long getAccountId() {return accountId;}

    public void setAccountId(long accountId) {this.accountId = accountId;}

    public String getQaStatus() {return qaStatus;}

    public void setQaStatus(String qaStatus) {this.qaStatus = qaStatus;}

    @Override
    public String toString() {
        // Lists every field with strings in single quotes, so a null sku prints as sku='null'.
        return "FinishedItem{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", sku='" + sku + '\'' +
                ", barcode='" + barcode + '\'' +
                ", jobCardId=" + jobCardId +
                ", createdAt=" + createdAt +
                ", createdBy='" + createdBy + '\'' +
                ", isQa=" + isQa +
                ", stitchedItemId=" + stitchedItemId +
                ", isSegregated=" + isSegregated +
                ", qaRemarks='" + qaRemarks + '\'' +
                ", jobCard=" + jobCard +
                ", accountId=" + accountId +
                ", qaStatus='" + qaStatus + '\'' +
                '}';
    }
}
