/*
 * Plain bean that pairs a username with one granted authority string, as filled in by
 * AuthorityRowMapper. A user with several authorities shows up as several instances.
 */
package com.wellevex.model.ctp;

public class Authority {
    private String username;
    private String authority;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    @Override
    public String toString() {
        return "Authority{" +
                "username='" + username + '\'' +
                ", authority='" + authority + '\'' +
                '}';
    }
}
