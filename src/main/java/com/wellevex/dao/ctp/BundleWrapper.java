/*
 * Wraps a list of Bundle objects in one bean, so several bundles can be bound or passed as a
 * single object; the list starts as null.
 */
package com.wellevex.dao.ctp;

import java.util.List;

import com.wellevex.model.ctp.Bundle;

public class BundleWrapper {
    private List<Bundle> bundles;

    public List<Bundle> getBundles() {
        return bundles;
    }

    public void setBundles(List<Bundle> bundles) {
        this.bundles = bundles;
    }

    @Override
    public String toString() {
        return "BundleWrapper{" +
                "bundles=" + bundles +
                '}';
    }
}
