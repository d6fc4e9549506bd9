/*
 * Maps each listed currency code to a fixed language code and two-letter country code, read
 * through two getters; the language codes mix two-letter forms such as "en" with three-letter
 * forms such as "por".
 */
package com.wellevex.model;

public enum CurrencySymbol {

    AUD("en", "AU"),
    BRL("por", "BR"),
    CAD("en", "CA"),
    CNY("en", "CN"),
    EUR("de", "DE"),
    GBP("en", "GB"),
    JPY("jpn", "JP"),
    MXN("spa", "MX"),
    PKR("ur", "PK"),
    AED("en", "AE"),
    USD("en", "US");

    private final String language;
    private final String location;

    private CurrencySymbol(String language, String location) {
        this.language = language;
        this.location = location;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocation() {
        return location;
    }
}
