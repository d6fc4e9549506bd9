/*
 * Names four time granularities, daily through yearly, with no attached data.
 */
package com.wellevex.model;

public enum Granularity {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY
}
