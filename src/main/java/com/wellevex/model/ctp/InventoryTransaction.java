/*
 * Header of one inventory movement that records an id, when it happened, who generated it and
 * free-text notes. InventoryTransactionLeg points back to it through transactionId and can also
 * hold the header object itself.
 */
package com.wellevex.model.ctp;

import java.time.LocalDateTime;

public class InventoryTransaction {
    private long id;
    /**
     * No format annotation here, unlike the other entities' createdAt fields, so form binding uses
     * Spring's default LocalDateTime parsing.
     */
    private LocalDateTime transactionDateTime;
    private String generatedBy;
    private String notes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public LocalDateTime getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(LocalDateTime transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public String getGeneratedBy() {
        return generatedBy;
    }

    public void setGeneratedBy(String generatedBy) {
        this.generatedBy = generatedBy;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public String toString() {
        return "InventoryTransaction{" +
                "id=" + id +
                ", transactionDateTime=" + transactionDateTime +
                ", generatedBy='" + generatedBy + '\'' +
                ", notes='" + notes + '\'' +
                '}';
    }
}
