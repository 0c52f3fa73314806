/*
 * Lists the two layout unit kinds; @Keep stops code shrinking from renaming these constants.
 */
package com.ixtenix.felis.core.config.domain

import androidx.annotation.Keep

@Keep
enum class LayoutUnitType {

    VIDEO,
    ICONS
}
