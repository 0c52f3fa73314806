package app.nav

import androidx.fragment.app.FragmentActivity
import app.navigation.destinations.NavigatorViewModels

/** The activity's navigation host (one per activity), cast to [T]. */
inline fun <reified T> FragmentActivity.getAs(): T = NavigatorViewModels.obtainNavController(this) as T
