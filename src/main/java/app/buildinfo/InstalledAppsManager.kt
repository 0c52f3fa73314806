package app.buildinfo

/** The installed-apps source that the build-name lookups read the package manager through. */
typealias InstalledAppsManager = PackageManagerAppsSource
