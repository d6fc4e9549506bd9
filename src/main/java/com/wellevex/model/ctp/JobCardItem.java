/*
 * One line of a job card, linked by jobCardId and identified by item id and sku. It tracks
 * expected production, production figures, an account and size and weight attributes held as
 * strings. It also holds its list of CutPiece records, a title and an isSelected flag.
 */
package com.wellevex.model.ctp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class JobCardItem {
    private long id;
    private long jobCardId;
    private long itemId;
    private String sku;
    /**
     * Starts as null, while the other production figures start at zero, so arithmetic on this
     * field needs a null check.
     */
    private BigDecimal expectedProduction;
    /**
     * actualProduction, totalProduction and production start at BigDecimal.ZERO, so summing them
     * works at once; a setter call with null still brings null back.
     */
    private BigDecimal actualProduction = BigDecimal.ZERO;
    private BigDecimal totalProduction = BigDecimal.ZERO;
    /**
     * A primitive long, so an item with no account reads as 0.
     */
    private long accountId;
    /**
     * length, width, gsm, wtPly and ply are plain strings; nothing here parses or checks them as
     * numbers.
     */
    private String length;
    private String width;
    private String gsm;
    private String wtPly;
    private String ply;
    /**
     * Starts as an empty ArrayList, so getCutPieces returns an empty list rather than null until
     * setCutPieces replaces it; the getter hands out the live list, so adding to it changes this
     * item.
     */
    private List<CutPiece> cutPieces = new ArrayList<>();
    private String title;
    /**
     * Exposed as getIsSelected and setIsSelected, so bean binding names the property isSelected.
     */
    private boolean isSelected;
    private BigDecimal production = BigDecimal.ZERO;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getJobCardId() {
        return jobCardId;
    }

    public void setJobCardId(long jobCardId) {
        this.jobCardId = jobCardId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public BigDecimal getExpectedProduction() {
        return expectedProduction;
    }

    public void setExpectedProduction(BigDecimal expectedProduction) {
        this.expectedProduction = expectedProduction;
    }

    public BigDecimal getActualProduction() {
        return actualProduction;
    }

    public void setActualProduction(BigDecimal actualProduction) {
        this.actualProduction = actualProduction;
    }

    public BigDecimal getTotalProduction() {
        return totalProduction;
    }

    public void setTotalProduction(BigDecimal totalProduction) {
        this.totalProduction = totalProduction;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getGsm() {
        return gsm;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public String getWtPly() {
        return wtPly;
    }

    public void setWtPly(String wtPly) {
        this.wtPly = wtPly;
    }

    public String getPly() {
        return ply;
    }

    public void setPly(String ply) {
        this.ply = ply;
    }

    public List<CutPiece> getCutPieces() {
        return cutPieces;
    }

    public void setCutPieces(List<CutPiece> cutPieces) {
        this.cutPieces = cutPieces;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public BigDecimal getProduction() {
        return production;
    }

    public void setProduction(BigDecimal production) {
        this.production = production;
    }

    @Override
    public String toString() {
        return "JobCardItem{" +
                "id=" + id +
                ", jobCardId=" + jobCardId +
                ", itemId=" + itemId +
                ", sku='" + sku + '\'' +
                ", expectedProduction=" + expectedProduction +
                ", actualProduction=" + actualProduction +
                ", totalProduction=" + totalProduction +
                ", accountId=" + accountId +
                ", length='" + length + '\'' +
                ", width='" + width + '\'' +
                ", gsm='" + gsm + '\'' +
                ", wtPly='" + wtPly + '\'' +
                ", ply='" + ply + '\'' +
                ", cutPieces=" + cutPieces +
                ", title='" + title + '\'' +
                ", isSelected=" + isSelected +
                ", production=" + production +
                '}';
    }
}
