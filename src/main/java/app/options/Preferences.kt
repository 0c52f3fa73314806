/*
 * Base for option types that produce a copy from optional enabled and visible flags.
 */
package app.options

abstract class Preferences {

    abstract fun copy(isEnabled: Boolean? = null, isVisible: Boolean? = null): Preferences
}
