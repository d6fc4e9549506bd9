/*
 * Names three kinds of inventory artifact: bundle, offline stitching, finished item.
 */
package com.wellevex.model.ctp;

public enum InventoryArtifactType {
    BUNDLE,
    STITCHING_OFFLINE,
    FINISHED_ITEM
}
