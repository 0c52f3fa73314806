package orientation

/** An activity that resets its orientation to the manifest's itself. */
interface OrientationLockable
