/*
 * Holds a list of finished items so a batch travels as one object; the list reference is stored
 * and returned as given, and toString prints each item's own toString.
 */
package com.wellevex.model.ctp;

import java.util.List;

public class FinishedItemWrapper {
    private List<FinishedItem> items;

    public List<FinishedItem> getItems() {
        return items;
    }

    public void setItems(List<FinishedItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "FinishedItemWrapper{" +
                "items=" + items +
                '}';
    }
}
