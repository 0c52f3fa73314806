package com.ixtenix.compliance.api.data

import androidx.annotation.Keep

/**
 * Represents different regulatory frameworks for data privacy and protection.
 */
@Keep
enum class Regulations {
    PIPL, // Personal Information Protection Law (China)
    GDPR, // General Data Protection Regulation (EU)
    LGPD, // Lei Geral de Proteção de Dados (Brazil)
    COPPA, // Children's Online Privacy Protection Act (US)
    CCPA, // California Consumer Privacy Act (US)
    /**
     * Rest of the world, covers any region not defined above.
     */
    ROTW,

    /**
     * Fallback regulation.
     */
    DEFAULT,
}
