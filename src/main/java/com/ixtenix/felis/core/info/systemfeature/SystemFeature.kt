/*
 * Describes a device feature by id and support flag and receives activity results, which it
 * ignores by default.
 */
package com.ixtenix.felis.core.info.systemfeature

import android.content.Intent

import activity.ActivityResultListener

interface SystemFeature: ActivityResultListener {
    val id: String
    val isSupported: Boolean
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
