package splash

/**
 * MainActivity's splash controller, set by MainActivityStep from SplashControllerFactory. The
 * activity calls none of its members.
 */
interface SplashController
