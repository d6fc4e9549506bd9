/*
 * Links one username to one inventory account by id, with the account's title carried along for
 * display. A User holds a list of these, and the users page in the tests shows a user's account by
 * its title.
 */
package com.wellevex.model.ctp;

public class UserInventoryAccount {
    private String username;
    /**
     * Primitive long, so an id the form never bound reads as 0 rather than null.
     */
    private long accountId;
    private String accountTitle;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    @Override
    public String toString() {
        return "UserInventoryAccount{" +
                "username='" + username + '\'' +
                ", accountId=" + accountId +
                ", accountTitle='" + accountTitle + '\'' +
                '}';
    }
}
