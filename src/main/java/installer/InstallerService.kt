package installer

/**
 * The installer that comes with the app: ads.AppServicesInstaller registers the bundled networks'
 * adapter factories once for it.
 */
class InstallerService
