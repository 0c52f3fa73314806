/*
 * Receives a deep-link intent, hands it to whichever DeepLinkLauncher handlers are currently set,
 * and closes itself without showing anything. If it is the only activity in its task, it first
 * starts the app's launcher activity.
 */
package com.ixtenix.felis

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.deeplink2.DeepLinkLauncher
import app.deeplink2.DeepLinkReceiver
import app.deeplink2.DeepLinkRouter
import app.links.LinkEventParser

class DeeplinkActivity : Activity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The first stored application context is kept, and later launches never overwrite it.
		val hasAppContext = (DeepLinkLauncher.appContext != null)
		val intent: Intent? = this.intent
		if (!hasAppContext) {
			DeepLinkLauncher.appContext = this.applicationContext
		}

		// Store a copy of the intent, not the instance itself
		if (intent != null) {
			DeepLinkLauncher.pendingIntent = Intent(intent)
		}
		// The three handler checks are independent, so every handler that is set sees the same
		// intent, in the order primary, fallback, last resort.
		DeepLinkLauncher.primaryHandler.value?.let { handler ->
			if (intent != null) {
				(handler as DeepLinkRouter).receiveDeepLink(intent)
			}
		}
		DeepLinkLauncher.fallbackHandler.value?.let {
			if (intent != null) {
				LinkEventParser.parseInAppEvent(intent.data)?.let { eventName ->
					LinkEventParser.lastEventName = eventName
				}
			}
		}
		DeepLinkLauncher.lastResortHandler.value?.let { handler ->
			if (intent != null) {
				(handler as DeepLinkReceiver).receiveDeepLink(intent)
			}
		}
		if (isTaskRoot) {
			val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
			startActivity(launchIntent)
		}
		finish()
	}
}
