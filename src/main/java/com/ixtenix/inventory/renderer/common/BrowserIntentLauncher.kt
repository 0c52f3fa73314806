/*
 * Routes a URI from ad content to a handler: a billing intent from IntentFactory when one is
 * built, a Play Store overlay, the in-app MraidInternalBrowser for http(s) links, or a plain
 * ACTION_VIEW intent. The two launchActionViewIntent overloads start intents through the private
 * startIntent, while launchUri goes through openWithFallback. When a launch throws, startIntent
 * tries a fallback URL stored as an extra or inside the data string, then the internal browser,
 * then RewardedAdAdapter. The object keeps no state of its own.
 */
package com.ixtenix.inventory.renderer.common

import ads.rewarded.RewardedAdAdapter
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import ads.util.AdUtils as IntentFactory
import java.net.URLDecoder
import store.AppStore
import tracking.StoreLinkTracker

@Suppress("MagicNumber")
object BrowserIntentLauncher {
    /**
     * Reports whether any installed activity resolves the intent; an exception from the package
     * manager query yields false instead of propagating.
     */
    @JvmStatic
    fun canHandleIntent(
        context: Context,
        intent: Intent,
    ): Boolean =
        kotlin
            .runCatching {
                context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
            }.getOrDefault(false)

    /**
     * Branches in priority order. A non-null billing intent wins and returns early. Next comes the
     * store overlay, then the internal browser when settings allow them. Otherwise a plain intent
     * is started from the application context.
     */
    @JvmStatic
    @Suppress("NestedBlockDepth")
    fun launchActionViewIntent(
        activity: Activity,
        uri: Uri?,
        settings: RendererSettings? = null,
    ) {
        val stmIntent = IntentFactory.createBillingIntent(activity, uri)
        if (stmIntent != null) {
            // Prefers a live renderer activity to start the billing intent; a referenced one that
            // is finishing or destroyed is skipped, and the given activity starts it instead.
            val rendererActivity = activity as? FullscreenRendererActivity
                ?: FullscreenRendererActivity.activityReference?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }

            if (rendererActivity != null) {
                rendererActivity.runOnUiThread {
                    rendererActivity.startActivity(stmIntent)
                }
            } else {
                activity.startIntent(stmIntent, null)
            }
            return
        }

        val scheme = uri?.scheme
        val appProvider = AppStore.fromScheme(scheme)
        // Only hierarchical URIs are asked for the id, since getQueryParameter throws on opaque
        // ones such as mailto:a@b.
        val appId = uri
            ?.takeIf { it.isHierarchical }
            ?.getQueryParameter("id")

        // Only ids starting with "com.ixtenix." are tracked, and tracking happens before any
        // launch branch.
        if (appProvider != null && appId != null && appId.startsWith("com.ixtenix.")) {
            StoreLinkTracker.getInstance().track(appId)
        }

        when {
            settings != null && settings.useStoreOverlay && appProvider == AppStore.GOOGLE_PLAY && appId != null -> {
                val deeplink = "https://play.google.com/d?id=$appId"
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setPackage("com.android.vending")
                    data = Uri.parse(deeplink)
                    putExtra("overlay", true)
                    putExtra("callerId", activity.packageName)
                }
                // When the Play Store app cannot resolve the intent, nothing is started and no
                // other branch runs.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(intent, 0)
                }
            }

            // Non-store URIs can land here too; openInBrowser then drops any scheme other than
            // http or https.
            settings != null && settings.useInternalBrowser && uri != null -> {
                openInBrowser(activity, uri)
            }

            else -> {
                val intent = IntentFactory.createBillingIntent(activity, uri)
                    ?: Intent(Intent.ACTION_VIEW, uri)
                // The application context is not an Activity, so startIntent adds
                // FLAG_ACTIVITY_NEW_TASK before starting.
                activity.applicationContext.startIntent(
                    intent,
                    null,
                )
            }
        }
    }

    /**
     * When the scheme names no store, the URI text is matched against each store's urlPrefix in
     * entry order. A resolvable intent opens directly. Otherwise a matched store rebuilds the URL
     * by putting the URI's query into its urlFormat. With neither, nothing happens.
     */
    @JvmStatic
    fun launchUri(
        context: Context,
        uri: Uri?,
    ) {
        var intent = Intent(Intent.ACTION_VIEW, uri)
        var providerId = AppStore.fromScheme(intent.scheme)

        if (providerId == null) {
            val uri = intent.data
            providerId = AppStore.entries.firstOrNull {
                uri.toString().contains(it.urlPrefix)
            }
        }

        when {
            canHandleIntent(context, intent) -> {
                openWithFallback(context, intent)
            }

            providerId != null -> {
                val uri = intent.data
                // A URI without a query passes null to format, which writes the text null in its
                // place.
                val urlString = String.format(providerId.urlFormat, uri!!.query)
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                openWithFallback(context, intent)
            }
        }
    }

    /**
     * Starts the billing intent if IntentFactory builds one, else a plain ACTION_VIEW intent, with
     * no request code and no settings-based routing.
     */
    @JvmStatic
    fun launchActionViewIntent(
        context: Context,
        uri: Uri?,
        defaultPackage: String,
    ) {
        val requestIntent = IntentFactory.createBillingIntent(context, uri)
            ?: Intent(Intent.ACTION_VIEW, uri)
        context.startIntentWithoutRequest(requestIntent)
    }

    /**
     * Uses startActivityForResult only for an Activity given a request code; other contexts get
     * FLAG_ACTIVITY_NEW_TASK because they have no task to launch into. Returns Unit when the start
     * succeeds and null when it fails.
     */
    @Suppress("TooGenericExceptionCaught", "LabeledExpression")
    private fun Context.startIntent(
        intent: Intent,
        requestCode: Int?,
    ): Unit? = runCatching {
        intent.toUri(0)
        intent.action

        intent.toString()
        when (this) {
            is Activity -> if (requestCode != null) {
                startActivityForResult(intent, requestCode)
            } else {
                startActivity(intent)
            }

            else -> {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }.onFailure { throwable ->
        if (intent.hasExtra("S.browser_fallback_url")) {
            // The fallback goes back through startIntent with the same request code, so a failing
            // fallback meets this same chain.
            startIntent(Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("S.browser_fallback_url"))), requestCode)
            // A non-local return from startIntent, which skips the remaining fallbacks.
            return null
        }

        intent.dataString?.takeIf { it.contains("S.browser_fallback_url") }
            ?.split(";")
            ?.firstOrNull { it.startsWith("S.browser_fallback_url") }
            ?.let { part ->
                val fallback = URLDecoder.decode(part.split("=")[1], "UTF-8")
                startIntent(Intent(Intent.ACTION_VIEW, Uri.parse(fallback)), requestCode)
                return null
            }

        // Reached only when no fallback URL applied; errors from RewardedAdAdapter are swallowed
        // by the inner runCatching.
        when (throwable) {
            is ActivityNotFoundException -> {
                intent.data?.let { uri ->
                    openInBrowser(this, uri)
                }
            }

            else -> runCatching { RewardedAdAdapter(10).handleUrl(this, intent.toUri(0).toString(), null) }
        }
    }.getOrNull()

    private fun Context.startIntentWithoutRequest(intent: Intent) = startIntent(intent, null)

    /**
     * Starts the intent when something resolves it. Otherwise a browser_fallback_url extra opens
     * in the internal browser for http(s) or through launchUri for other schemes. Failing that, an
     * intent whose scheme names no store sends the user to its package's store page. A
     * store-scheme intent that nothing resolves is dropped.
     */
    fun openWithFallback(
        context: Context,
        intent: Intent,
    ) {
        val canUse = canHandleIntent(context, intent)
        when {
            canUse -> {
                intent.toString()
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startIntentWithoutRequest(intent)
            }

            intent.getStringExtra("browser_fallback_url")?.isNotEmpty() == true -> {
                val fallback = intent.getStringExtra("browser_fallback_url")!!
                val uri = Uri.parse(fallback)
                when {
                    "http".equals(uri.scheme, ignoreCase = true) ||
                        "https".equals(uri.scheme, ignoreCase = true) -> openInBrowser(context, uri)
                    else -> launchUri(context, uri)
                }
            }

            AppStore.fromScheme(intent.scheme) == null -> {
                launchUri(context, Uri.parse("market://details?id=${intent.getPackage()}"))
            }
        }
    }

    /**
     * Hands http(s) URIs to MraidInternalBrowser in the OPEN_URL_KEY extra, which the browser
     * reads in onCreate.
     */
    fun openInBrowser(
        context: Context,
        uri: Uri,
    ) {
        when {
            "http".equals(uri.scheme, ignoreCase = true) || "https".equals(uri.scheme, ignoreCase = true) -> {
                val internalBrowserIntent = Intent(context, MraidInternalBrowser::class.java).apply {
                    putExtras(
                        Bundle().apply {
                            putString("OPEN_URL_KEY", uri.toString())
                        },
                    )
                }

                // Goes through startIntent, so from a non-Activity context the browser opens in a
                // new task.
                context.startIntentWithoutRequest(internalBrowserIntent)
            }

            // Other schemes are ignored
            else -> uri.scheme
        }
    }
}
