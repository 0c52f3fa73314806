package rules

import android.content.ComponentName

/** An activity component by package and class name; in a rule, either may be "*" or hold a wildcard. */
class ComponentPattern(val packageName: String, val className: String) {
    constructor(component: ComponentName) : this(component.packageName, component.className)

    override fun toString(): String = "$packageName/$className"
}
