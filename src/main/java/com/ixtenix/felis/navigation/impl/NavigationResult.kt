/*
 * Parcelable pair of an integer result code and optional extra data.
 */
package com.ixtenix.felis.navigation.impl

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavigationResult(val resultCode: Int, val data: Bundle?): Parcelable
