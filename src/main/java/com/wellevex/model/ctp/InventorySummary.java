/*
 * Mutable holder of one balance line: an item id, its SKU, a parent document type, a piece type
 * and a balance, with getters, setters and a toString.
 */
package com.wellevex.model.ctp;

import java.math.BigDecimal;

public class InventorySummary {
    private long itemId;
    private String sku;
    private String parentDocumentType;
    private String pieceType;
    /**
     * BigDecimal keeps the balance exact in decimal; it stays null until set, while itemId starts
     * at 0.
     */
    private BigDecimal balance;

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

    public String getParentDocumentType() {
        return parentDocumentType;
    }

    public void setParentDocumentType(String parentDocumentType) {
        this.parentDocumentType = parentDocumentType;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getPieceType() {
        return pieceType;
    }

    public void setPieceType(String pieceType) {
        this.pieceType = pieceType;
    }

    @Override
    public String toString() {
        // A null sku prints as sku='null', but a null balance prints as balance=null without
        // quotes.
        return "InventorySummary{" +
                "itemId=" + itemId +
                ", sku='" + sku + '\'' +
                ", parentDocumentType='" + parentDocumentType + '\'' +
                ", pieceType='" + pieceType + '\'' +
                ", balance=" + balance +
                '}';
    }
}
