package com.ixtenix.inventory.navidad.core.common

/**
 * The kinds of filter that can stop an adapter's load; config names them case-insensitively.
 * Only configurable ones are built from a config's list; none is known to be otherwise.
 */
enum class AdapterFilters(val isBeConfigurable: Boolean = true) {
    IBA_FILTER,
    HAS_CAP,
    CONNECTION_FILTER,
    STORAGE_FILTER,
    OPTOUT_FILTER,
    USERDATA_FILTER,
    SDK_STATE_FILTER,
    OVER_AGE_FILTER,
    UNDER_AGE_FILTER,
    UNKNOWN_OR_UNDER_AGE_FILTER,
    CUSTOM_AGE_FILTER,
    HB_DATA_FILTER,
    TEST_SDK_FILTER
}
