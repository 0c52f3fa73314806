package config

/** The changeable app icon's part of the remote config ("c7", "icons"). */
data class ChangeableIconConfig(
    /** Whether the icon may change at all. */
    val enabled: Boolean?,
    /** The icon that the config asks for, such as "IconOne". */
    val iconName: String?,
    /** Days after the install before the icon changes; 5 when not given. */
    val minDaysSinceInstall: Int?,
)
