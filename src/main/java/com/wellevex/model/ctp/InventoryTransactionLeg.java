/*
 * One leg of an inventory transaction. It moves a quantity of an item, identified by item id and
 * sku, in or out of an account and records the running balance after the move. It also records
 * when the leg happened and which parent document, and optional piece type, it came from.
 * transactionId links it to its InventoryTransaction header, and the header object can be attached
 * too.
 */
package com.wellevex.model.ctp;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class InventoryTransactionLeg {
    /**
     * The leg's type field is a String, not this enum, so code comparing the two must use name();
     * for example, Type.OUT.name() returns OUT.
     */
    public enum Type {
        IN,
        OUT
    }

    private long id;
    private long transactionId;
    private long itemId;
    private String sku;
    /**
     * A free string; nothing here limits it to IN or OUT.
     */
    private String type;
    private BigDecimal quantity;
    /**
     * Integer, so a leg without an account stays null, while InventoryAccount ids are primitive
     * longs; unboxing a null accountId throws NullPointerException.
     */
    private Integer accountId;
    /**
     * Held as it was given and never recomputed from quantity or type in this class.
     */
    private BigDecimal balance;
    private LocalDateTime transactionLegDateTime;
    /**
     * Together with parentDocumentId, this names the document that produced the leg;
     * parentDocumentPieceType narrows it to one piece type where one applies.
     */
    private String parentDocumentType;
    private long parentDocumentId;
    private String parentDocumentPieceType;
    /**
     * Set independently of transactionId; nothing in this class keeps them consistent.
     */
    private InventoryTransaction transaction;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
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

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public LocalDateTime getTransactionLegDateTime() {
        return transactionLegDateTime;
    }

    public void setTransactionLegDateTime(LocalDateTime transactionLegDateTime) {
        this.transactionLegDateTime = transactionLegDateTime;
    }

    public String getParentDocumentType() {
        return parentDocumentType;
    }

    public void setParentDocumentType(String parentDocumentType) {
        this.parentDocumentType = parentDocumentType;
    }

    public long getParentDocumentId() {
        return parentDocumentId;
    }

    public void setParentDocumentId(long parentDocumentId) {
        this.parentDocumentId = parentDocumentId;
    }

    public String getParentDocumentPieceType() {
        return parentDocumentPieceType;
    }

    public void setParentDocumentPieceType(String parentDocumentPieceType) {
        this.parentDocumentPieceType = parentDocumentPieceType;
    }

    public InventoryTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(InventoryTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public String toString() {
        return "InventoryTransactionLeg{" +
                "id=" + id +
                ", transactionId=" + transactionId +
                ", itemId=" + itemId +
                ", sku='" + sku + '\'' +
                ", type='" + type + '\'' +
                ", quantity=" + quantity +
                ", accountId=" + accountId +
                ", balance=" + balance +
                ", transactionLegDateTime=" + transactionLegDateTime +
                ", parentDocumentType='" + parentDocumentType + '\'' +
                ", parentDocumentId=" + parentDocumentId +
                ", parentDocumentPieceType='" + parentDocumentPieceType + '\'' +
                ", transaction=" + transaction +
                '}';
    }
}
