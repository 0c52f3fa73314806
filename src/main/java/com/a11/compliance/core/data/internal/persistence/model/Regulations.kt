/*
 * Lists the regulations that a payload can name as active.
 */
package com.a11.compliance.core.data.internal.persistence.model

import androidx.annotation.Keep

@Keep
enum class Regulations {
    PIPL,
    GDPR,
    LGPD,
    COPPA,
    CCPA,
    ROTW,
    DEFAULT
}
