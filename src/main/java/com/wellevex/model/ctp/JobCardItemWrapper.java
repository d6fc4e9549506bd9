/*
 * Carries one job card item's update: the item id, an actual production figure and the cut pieces
 * that go with it. JobCardWrapper holds a list of these, so many items can be bound or passed at
 * once.
 */
package com.wellevex.model.ctp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class JobCardItemWrapper {
    private long jobCardItemId;
    /**
     * Starts as null, unlike the same field in JobCardItem, which starts at zero.
     */
    private BigDecimal actualProduction;
    /**
     * Starts as an empty list, so getPieces never returns null unless setPieces is given null.
     */
    private List<CutPiece> pieces = new ArrayList<>();

    public long getJobCardItemId() {
        return jobCardItemId;
    }

    public void setJobCardItemId(long jobCardItemId) {
        this.jobCardItemId = jobCardItemId;
    }

    public BigDecimal getActualProduction() {
        return actualProduction;
    }

    public void setActualProduction(BigDecimal actualProduction) {
        this.actualProduction = actualProduction;
    }

    public List<CutPiece> getPieces() {
        return pieces;
    }

    public void setPieces(List<CutPiece> pieces) {
        this.pieces = pieces;
    }

    @Override
    public String toString() {
        return "JobCardItemWrapper{" +
                "jobCardItemId=" + jobCardItemId +
                ", actualProduction=" + actualProduction +
                ", pieces=" + pieces +
                '}';
    }
}
