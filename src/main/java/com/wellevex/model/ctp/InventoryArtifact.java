/*
 * Common getter-only view of id, item id, SKU, type text and barcode.
 */
package com.wellevex.model.ctp;

public interface InventoryArtifact {
    public long getId();
    public long getItemId();
    public String getSku();
    public String getType();
    public String getBarcode();
}
