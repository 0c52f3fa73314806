/*
 * Launches a wrapped intent for a result and settles the future stored under the request code in
 * the shared registry. That future is completed with the result, failed with the launch error,
 * failed with a TimeoutException after 2.5 seconds, or cancelled when the activity is destroyed.
 * onCreate reads both extras, blocks back navigation, arms the timeout and only then starts the
 * activity. Each path that settles the future removes it from the pending results before
 * completing it.
 */
package com.ixtenix.felis.core.info.uid.provider

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import injection.AppComponent
import injection.ServiceLocator
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import uid.RequestRegistry
import uid.UidResult

open class UidRequestActivity : ComponentActivity()
{
	companion object
	{
		const val defaultRequestCode = 0
	}

	private val handler = Handler(Looper.getMainLooper())
	/**
	 * Stays at -1 until onCreate reads the extra.
	 */
	private var requestCode = -1
	lateinit var requestActivitiesHandler: RequestRegistry

	final override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		val component = ServiceLocator.get<AppComponent>()
		requestActivitiesHandler = component.requestRegistry.get()

		// API 33 and later use the typed getter; older releases use the deprecated untyped one.
		val intent = (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			@Suppress("DEPRECATION")
			getIntent().getParcelableExtra<Intent>("argIntent")
		} else {
			getIntent().getParcelableExtra("argIntent", Intent::class.java)
		}) ?: throw IllegalStateException("ARG_INTENT is missing")
		// -1 means the extra is absent, so callers cannot use -1 as a real request code.
		requestCode = getIntent().getIntExtra("argReqCode", -1)
		if (requestCode == -1) {
			throw IllegalStateException("ARG_REQ_CODE is missing")
		}

		// The callback swallows back presses, so the user cannot leave before a result arrives or
		// the timeout fires.
		onBackPressedDispatcher.addCallback(this) {
			// empty dispatch cancels back navigation
		}
		// The timeout is armed before the launch, so the future is still settled if the launched
		// activity never answers.
		handler.postDelayed(TimeoutRunnable(this, requestCode), 2500)

		try {
			startActivityForResult(intent, requestCode)
		} catch (t: Throwable) {
			// The launch failed, for example because no activity handles the intent; the caller's
			// future fails with that error.
			val pendingResults = requestActivitiesHandler.pendingResults
			val pendingResult = pendingResults.get(requestCode)
			if (pendingResult != null) {
				pendingResults.remove(requestCode)
				pendingResult.completeExceptionally(t)
			}
			finish()
		}
	}

	final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		super.onActivityResult(requestCode, resultCode, data)

		val pendingResults = requestActivitiesHandler.pendingResults
		// This requestCode is the one carried by the result, not the field.
		val signal = pendingResults.get(requestCode)
		if (signal != null) {
			pendingResults.remove(requestCode)
			signal.complete(UidResult(resultCode, data))
		}
		finish()
	}

	final override fun onDestroy()
	{
		super.onDestroy()
		// Drops the pending timeout so it cannot run against a destroyed activity.
		handler.removeCallbacksAndMessages(null)
		requestActivitiesHandler.cancel(requestCode) { CancellationException() }
	}

	private class TimeoutRunnable(
			private val activity: UidRequestActivity,
			private val requestCode: Int
	) : Runnable
	{
		override fun run()
		{
			// Skipped once a result or a launch failure has already finished the activity.
			if (!activity.isFinishing) {
				val pendingResults = activity.requestActivitiesHandler.pendingResults
				val pendingResult = pendingResults.get(requestCode)
				if (pendingResult != null) {
					pendingResults.remove(requestCode)
					pendingResult.completeExceptionally(TimeoutException())
				}
				activity.requestActivitiesHandler.cancel(requestCode) { CancellationException() }
				activity.finish()
			}
		}
	}
}
