package com.ixtenix.engine.changeableicon

/** The engine switches the launcher icon between the normal and the special event one. */
interface ChangeableIconBinding {
    fun setSpecialEventAppIconEnabled(isEnabled: Boolean)
}
