/*
 * Names one admin role, one general user role and six production-stage roles.
 */
package com.wellevex.model;

public enum Roles {
    ROLE_ADMIN,
    ROLE_USER,
    ROLE_JOB_CARD,
    ROLE_CUTTING,
    ROLE_STITCHING,
    ROLE_QUALITY_CONTROL,
    ROLE_FINISHING,
    ROLE_PACKAGING
}
