package adsettings

/** Whether interest-based ads are set on or off, or not set at all. */
enum class IbaState {
    IBA_NOT_SET,
    IBA_SET_TO_TRUE,
    IBA_SET_TO_FALSE
}
