/*
 * Error data with a required reason and message; code, domain and httpStatusCode default to null.
 */
package com.ixtenix.felis.core.rtb.dto

import androidx.annotation.Keep

@Keep
public data class RtbError(val reason: String,
                           val message: String,
                           val code: String? = null,
                           val domain: String? = null,
                           val httpStatusCode: Int? = null)
