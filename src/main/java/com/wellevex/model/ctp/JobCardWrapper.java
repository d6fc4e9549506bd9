/*
 * Wraps a list of JobCardItemWrapper entries as one bean, so updates for several job card items
 * travel as a single object; the list starts as null.
 */
package com.wellevex.model.ctp;

import java.util.List;

public class JobCardWrapper {
    private List<JobCardItemWrapper> items;

    public List<JobCardItemWrapper> getItems() {
        return items;
    }

    public void setItems(List<JobCardItemWrapper> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "JobCardWrapper{" +
                "items=" + items +
                '}';
    }
}
