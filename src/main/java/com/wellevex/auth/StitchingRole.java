/*
 * Class-level marker that lets Spring method security admit calls to the class's methods only for
 * STITCHING or ADMIN users.
 */
package com.wellevex.auth;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.security.access.prepost.PreAuthorize;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@PreAuthorize("hasAnyRole('STITCHING', 'ADMIN')")
public @interface StitchingRole {
}
