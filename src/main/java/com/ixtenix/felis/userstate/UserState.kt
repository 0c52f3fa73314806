/*
 * Lets callers clear stored user data and supplies a default log marker.
 */
package com.ixtenix.felis.userstate

import app.logging2.LogMarker
import app.logging2.LogMarkers

interface UserState {

    fun clearUserData()

    val marker: LogMarker
        get() = LogMarkers.create("UserState")

}
