/*
 * Records how much of one cut-piece type was produced for a job card item, which it references
 * through jobCardItemId. Lists of these are held by JobCardItem and JobCardItemWrapper.
 */
package com.wellevex.model.ctp;

import java.math.BigDecimal;

public class CutPiece {
    private long id;
    private long jobCardItemId;
    /**
     * A free-form type string; nothing here checks it against CutPieceType titles.
     */
    private String type;
    /**
     * An exact decimal that starts as null, so code that sums pieces must guard against an unset
     * quantity.
     */
    private BigDecimal quantity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getJobCardItemId() {
        return jobCardItemId;
    }

    public void setJobCardItemId(long jobCardItemId) {
        this.jobCardItemId = jobCardItemId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return "CutPiece{" +
                "id=" + id +
                ", jobCardItemId=" + jobCardItemId +
                ", type='" + type + '\'' +
                ", quantity=" + quantity +
                '}';
    }
}
