/*
 * Data holder for one location site: id, title, short title, address and a hasColony flag. It has
 * plain accessors and a toString that single-quotes the three text fields.
 */
package com.wellevex.model.uind;

public class LocationSite {
    private long id;
    private String title;
    private String shortTitle;
    private String address;
    private boolean hasColony;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Named getHasColony rather than isHasColony, so bean tools find the boolean property
     * hasColony through this getter. An unset flag reads false.
     */
    public boolean getHasColony() {
        return hasColony;
    }

    public void setHasColony(boolean hasColony) {
        this.hasColony = hasColony;
    }

    @Override
    public String toString() {
        return "LocationSite{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", address='" + address + '\'' +
                ", hasColony=" + hasColony +
                '}';
    }
}
