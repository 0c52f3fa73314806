package settings

/** The remote config's switches of the two DSP news, as the inventory's settings take them. */
class NetworkClient(val primaryEnabled: Boolean, val secondaryEnabled: Boolean)
