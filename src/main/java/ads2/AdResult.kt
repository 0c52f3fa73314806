/*
 * Base type for ad results; AdLoadFailure is one subclass.
 */
package ads2

sealed class AdResult
