package app.navigation

import androidx.fragment.app.FragmentActivity
import app.nav.getAs
import app.navigation2.NavigationHost

/** The activity's navigation host (one per activity). */
fun FragmentActivity.findNavController(): NavigationHost = getAs()
