package com.ixtenix.felis.userstate

import logging.LogMarker
import logging.LogMarkers

interface UserState {

    fun clearUserData()

    /**
     * Computed on each access from the fixed name "UserState", with no backing field.
     */
    val marker: LogMarker
        get() = LogMarkers.getMarker("UserState")

}
