/*
 * Data class whose value equality lets the privacy manager skip reapplying an unchanged
 * jurisdiction and data pair.
 */
package vungle

import app.legislation.ConsentType
import ads.model.AdData

data class PrivacyState(
    val jurisdiction: ConsentType,
    val data: AdData,
)
