/*
 * Mutable bean for one user account as the users pages bind it: username, stored password, a
 * separate newPassword, an enabled flag, and lists of authorities and inventory accounts. In the
 * tests, the edit form fills the two lists through indexed fields such as authorities[0].authority
 * and inventoryAccounts[0].accountId.
 */
package com.wellevex.model.ctp;

import java.util.ArrayList;
import java.util.List;

public class User {
    private String username;
    private String password;
    /**
     * Kept apart from password. In the edit test the stored hash comes back in password while
     * newPassword carries the typed text, and an empty newPassword leaves the stored hash
     * unchanged.
     */
    private String newPassword;
    private boolean enabled;
    /**
     * Both lists start empty rather than null, so callers can iterate or add to them at once. A
     * setter can still replace either one with null.
     */
    private List<Authority> authorities = new ArrayList<>();
    private List<UserInventoryAccount> inventoryAccounts = new ArrayList<>();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<Authority> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<Authority> authorities) {
        this.authorities = authorities;
    }

    public List<UserInventoryAccount> getInventoryAccounts() {
        return inventoryAccounts;
    }

    public void setInventoryAccounts(List<UserInventoryAccount> inventoryAccounts) {
        this.inventoryAccounts = inventoryAccounts;
    }

    @Override
    public String toString() {
        return "User{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", newPassword='" + newPassword + '\'' +
                ", enabled=" + enabled +
                ", authorities=" + authorities +
                ", inventoryAccounts=" + inventoryAccounts +
                '}';
    }
}
