/*
 * Moshi qualifier that routes the marked field, parameter or function to BooleanAdapter; runtime
 * retention lets Moshi see it by reflection.
 */
package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ForceToBoolean
