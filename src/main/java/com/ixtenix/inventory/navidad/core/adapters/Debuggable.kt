/*
 * Optional debug hooks; both default to no-ops, so overriding them is optional.
 */
package com.ixtenix.inventory.navidad.core.adapters

import android.content.Context

interface Debuggable {

    fun setTestMode(context: Context) {}

    fun openDebugMenu(context: Context) {}


}
