/*
 * Lets a subclass that overrides lifecycle callbacks, or code holding a reference to it, run
 * FragmentActivity's own implementation on demand. Each wrapper's super call is bound to
 * FragmentActivity, so calling it from inside a matching override does not recurse. Android still
 * requires the base lifecycle methods to run during their matching callback, so each wrapper
 * belongs inside that callback.
 */
package com.ixtenix.felis.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import androidx.fragment.app.FragmentActivity

// Entry points that call the FragmentActivity implementations directly, bypassing subclass overrides
open class FelisFragmentActivity : FragmentActivity() {

	fun fragmentActivityOnConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
	}

	fun fragmentActivityOnNewIntent(intent: Intent) {
		super.onNewIntent(intent)
	}

	fun fragmentActivityOnResume() {
		super.onResume()
	}

	fun fragmentActivityOnPause() {
		super.onPause()
	}

	fun fragmentActivityOnLowMemory() {
		super.onLowMemory()
	}

	fun fragmentActivityOnTrimMemory(level: Int) {
		super.onTrimMemory(level)
	}

	fun fragmentActivityOnStop() {
		super.onStop()
	}

	fun fragmentActivityOnStart() {
		super.onStart()
	}

	fun fragmentActivityOnCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	fun fragmentActivityOnCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
		super.onCreate(savedInstanceState, persistentState)
	}

	fun fragmentActivityOnDestroy() {
		super.onDestroy()
	}
}
