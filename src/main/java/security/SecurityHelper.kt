package security

/**
 * MainActivity's security helper, set by MainActivityStep (the inventory's engine bridge). The
 * activity calls none of its members.
 */
interface SecurityHelper
