/*
 * Prepares app-wide state before the base splash screen runs. It initializes the native player and
 * the SDK, stores any intent extras in NotificationExtras for later reading, and supplies
 * MainActivity as the target the base class launches.
 */
package com.ixtenix.felis

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.android.unityengine.UnityPIayerNativeActivity
import com.ixtenix.felis.publisher.core.BaseSplashActivity
import notifications.NotificationExtras
import app.referrer.SdkBootstrap

@SuppressLint("CustomSplashScreen")
open class SplashActivity : BaseSplashActivity() {

	final override fun onCreate(savedInstanceState: Bundle?) {
		UnityPIayerNativeActivity.Init(this)

		this.intent?.extras?.let {
			it.toString()
			NotificationExtras.extras = it
		}
		val appContext = applicationContext
		SdkBootstrap.initialize(appContext)
		// Runs after the initialization calls above, so they finish before the base class's own
		// creation logic starts.
		super.onCreate(savedInstanceState)
	}

	final override fun onNewIntent(intent: Intent) {
		// Extras are replaced only when the new intent carries some; otherwise the earlier ones
		// stay.
		intent.extras?.let {
			it.toString()
			NotificationExtras.extras = it
		}
		super.onNewIntent(intent)
	}

	final override fun createLaunchIntent(): Intent {
		return Intent(this, MainActivity::class.java)
	}

}
