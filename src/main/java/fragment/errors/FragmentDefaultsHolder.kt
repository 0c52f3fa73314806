/*
 * Empty internal class whose private constructor blocks creating instances from outside.
 */
package fragment.errors

internal class FragmentDefaultsHolder private constructor()
