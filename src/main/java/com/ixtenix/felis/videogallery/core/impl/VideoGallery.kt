/*
 * Contract for checking and opening a named video gallery, plus a default reachability check for
 * navigation destinations.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.q1_2
import navigation.Destination

interface VideoGallery {
    fun canOpen(name: String): Boolean

    fun open(
        name: String,
        subfled: String? = null,
        callback: (String) -> Unit = {}
    )

    /**
     * The default body passes the activity to q1_2.f and returns q's answer for the destination.
     */
    fun isDestinationReachable(destination: Destination, activity: FragmentActivity): Boolean {
        return q1_2.f(activity).q(destination)
    }
}
