/*
 * Carries a batch of StitchingOfflineItem entries with one finished account id for the whole
 * batch. The account id is a boxed Long, so it can be null when not supplied, unlike
 * FinishedItem's primitive accountId.
 */
package com.wellevex.model.ctp;

import java.util.List;

public class StitchedItemWrapper {
    private List<StitchingOfflineItem> items;
    private Long finishedAccountId;

    public List<StitchingOfflineItem> getItems() {
        return items;
    }

    public void setItems(List<StitchingOfflineItem> items) {
        this.items = items;
    }

    public Long getFinishedAccountId() {return finishedAccountId;}

    public void setFinishedAccountId(Long finishedAccountId) {this.finishedAccountId = finishedAccountId;}
}
