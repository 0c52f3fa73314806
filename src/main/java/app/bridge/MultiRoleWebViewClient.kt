/*
 * Routes each WebViewClient callback by the fixed kind value. Kind 3 passes the unchanged
 * arguments to the target client and returns its answer. Kind 6 drives an MraidInternalBrowser: it
 * refreshes that browser's back and forward buttons, ignores legacy load errors and moves non-web
 * links out to other apps. Any other kind keeps the base WebViewClient behaviour. Both fields are
 * vals set once by a constructor, so an instance keeps one role for its whole life. Kind 6's
 * request-based URL callback reaches its String-URL logic through the base implementation.
 */
package app.bridge

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.links2.UrlScheme
import androidx.core.content.ContextCompat
import app.links.AllowedSchemes
import app.links2.UrlScheme as SchemeType
import ads.util.AdUtils
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser

/**
 * One client class covering several roles picked by kind: 3 forwards to another WebViewClient
 * and 6 drives an MraidInternalBrowser. The target must match the cast for its kind, or the first
 * callback that casts throws ClassCastException. Kinds a callback has no branch for fall back to
 * the default WebViewClient behaviour.
 */
class MultiRoleWebViewClient: WebViewClient {
	/**
	 * Stored as Any and cast on every use rather than when stored, so a null or mismatched target
	 * is accepted here and only throws later, inside whichever callback first casts it.
	 */
	val target: Any?

	// Selects which of the combined client behaviours this instance provides.
	val kind: Int

	companion object {
		/**
		 * Zero matches no when branch, so an instance built with it acts like a plain
		 * WebViewClient in every callback.
		 */
		public final val DEFAULT_MODE: Int = 0
	}

	/**
	 * Stores kind and target as given; the two-argument constructor further down stores the same
	 * fields but takes target first, so callers must follow the order of the constructor they
	 * pick.
	 */
	constructor(kind: Int, target: Any?, unusedFlag: Boolean): super() {
		this.kind = kind
		this.target = target
	}

	private fun reportLoadError(web: WebView?, errorCode: Int, failingUrl: String?, url: String?) {
		return
	}

	/**
	 * Most callbacks below share this shape: the kind is read once, kind 3 forwards the identical
	 * arguments to the target, and every other kind, 6 included, falls to the base class.
	 */
	override fun doUpdateVisitedHistory(web: WebView?, url: String?, isReload: Boolean) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.doUpdateVisitedHistory(web, url, isReload)
			}
			else -> {
				super.doUpdateVisitedHistory(web, url, isReload)
			}
		}
	}

	override fun onFormResubmission(web: WebView?, dontResend: Message?, resend: Message?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onFormResubmission(web, dontResend, resend)
			}
			else -> {
				super.onFormResubmission(web, dontResend, resend)
			}
		}
	}

	override fun onLoadResource(web: WebView?, url: String?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onLoadResource(web, url)
			}
			else -> {
				super.onLoadResource(web, url)
			}
		}
	}

	override fun onPageCommitVisible(web: WebView?, url: String?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onPageCommitVisible(web, url)
			}
			else -> {
				super.onPageCommitVisible(web, url)
			}
		}
	}

	override fun onPageFinished(web: WebView?, url: String?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onPageFinished(web, url)
			}
			6 -> {
				super.onPageFinished(web, url)
				// Both icons are loaded from the same drawable id, and the back button is mirrored
				// with scaleX -1 below, so one arrow image serves both directions; web is
				// force-unwrapped, so a null WebView throws here.
				val forwardIcon: Drawable? = ContextCompat.getDrawable(web!!.getContext(), 2131231495)
				val backIcon: Drawable? = ContextCompat.getDrawable(web.getContext(), 2131231495)
				// One filter is shared by both icons; SRC_IN paints every opaque pixel of an icon
				// in the filter's colour, which marks a direction with no history.
				val disabledFilter: PorterDuffColorFilter = PorterDuffColorFilter(-7829368, PorterDuff.Mode.SRC_IN)
				// Null clears any tint. After navigating from page A to page B, canGoBack is true,
				// so the back icon stays untinted, while canGoForward is false, so the forward
				// icon gets the filter.
				backIcon!!.setColorFilter(if (web.canGoBack()) null else disabledFilter)
				val browser: MraidInternalBrowser = this.target as MraidInternalBrowser
				// Button 1 gets the back icon and button 2 the forward icon; both getButton
				// results are force-unwrapped, so a missing button throws here.
				browser.getButton(1)!!.setImageDrawable(backIcon)
				browser.getButton(1)!!.setScaleX(-1.0f)
				forwardIcon!!.setColorFilter(if (web.canGoForward()) null else disabledFilter)
				browser.getButton(2)!!.setImageDrawable(forwardIcon)
			}
			else -> {
				super.onPageFinished(web, url)
			}
		}
	}

	override fun onPageStarted(web: WebView?, url: String?, favicon: Bitmap?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onPageStarted(web, url, favicon)
			}
			else -> {
				super.onPageStarted(web, url, favicon)
			}
		}
	}

	override fun onReceivedClientCertRequest(web: WebView?, request: ClientCertRequest?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onReceivedClientCertRequest(web, request)
			}
			else -> {
				super.onReceivedClientCertRequest(web, request)
			}
		}
	}

	override fun onReceivedError(web: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onReceivedError(web, errorCode, description, failingUrl)
			}
			// Kind 6 swallows this legacy error: neither the target nor the base class is told
			// about it.
			6 -> {
			}
			else -> {
				super.onReceivedError(web, errorCode, description, failingUrl)
			}
		}
	}

	override fun onReceivedHttpAuthRequest(web: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onReceivedHttpAuthRequest(web, handler, host, realm)
			}
			else -> {
				super.onReceivedHttpAuthRequest(web, handler, host, realm)
			}
		}
	}

	override fun onReceivedHttpError(web: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onReceivedHttpError(web, request, errorResponse)
			}
			else -> {
				super.onReceivedHttpError(web, request, errorResponse)
			}
		}
	}

	override fun onReceivedLoginRequest(web: WebView?, realm: String?, account: String?, args: String?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onReceivedLoginRequest(web, realm, account, args)
			}
			else -> {
				super.onReceivedLoginRequest(web, realm, account, args)
			}
		}
	}

	override fun onReceivedSslError(web: WebView?, handler: SslErrorHandler?, error: SslError?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onReceivedSslError(web, handler, error)
			}
			else -> {
				super.onReceivedSslError(web, handler, error)
			}
		}
	}

	/**
	 * The returned Boolean tells the WebView whether the lost render process was handled. Kind 3
	 * passes on the target's answer, and the base class returns false, in which case the platform
	 * ends the app.
	 */
	override fun onRenderProcessGone(web: WebView?, detail: RenderProcessGoneDetail?): Boolean {
		val currentTarget: Any? = this.target
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				return (currentTarget as WebViewClient).onRenderProcessGone(web, detail)
			}
			else -> {
				return super.onRenderProcessGone(web, detail)
			}
		}
	}

	override fun onSafeBrowsingHit(web: WebView?, request: WebResourceRequest?, threatType: Int, response: SafeBrowsingResponse?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onSafeBrowsingHit(web, request, threatType, response)
			}
			else -> {
				super.onSafeBrowsingHit(web, request, threatType, response)
			}
		}
	}

	override fun onScaleChanged(web: WebView?, oldScale: Float, newScale: Float) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onScaleChanged(web, oldScale, newScale)
			}
			else -> {
				super.onScaleChanged(web, oldScale, newScale)
			}
		}
	}

	override fun onUnhandledKeyEvent(web: WebView?, event: KeyEvent?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onUnhandledKeyEvent(web, event)
			}
			else -> {
				super.onUnhandledKeyEvent(web, event)
			}
		}
	}

	/**
	 * A null result from the delegate or the base lets the WebView fetch the resource itself; a
	 * non-null response is used in place of the network load.
	 */
	override fun shouldInterceptRequest(web: WebView?, request: WebResourceRequest?): WebResourceResponse? {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				return delegate.shouldInterceptRequest(web, request)
			}
			else -> {
				return super.shouldInterceptRequest(web, request)
			}
		}
	}

	override fun shouldOverrideKeyEvent(web: WebView?, event: KeyEvent?): Boolean {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				return delegate.shouldOverrideKeyEvent(web, event)
			}
			else -> {
				return super.shouldOverrideKeyEvent(web, event)
			}
		}
	}

	/**
	 * Kind 6 has no branch here; the base implementation passes the request's URL string to the
	 * String overload below, where the kind 6 link handling runs.
	 */
	override fun shouldOverrideUrlLoading(web: WebView?, request: WebResourceRequest?): Boolean {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				// The URL filter class (V_2.s) was missing from the tree and nothing tells what it
				// matched, so no URL is filtered and the delegate is always asked.
				val delegate: WebViewClient = this.target as WebViewClient
				return delegate.shouldOverrideUrlLoading(web, request)
			}
			else -> {
				return super.shouldOverrideUrlLoading(web, request)
			}
		}
	}

	constructor(target: Any?, kind: Int): super() {
		this.kind = kind
		this.target = target
	}

	override fun onReceivedError(web: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onReceivedError(web, request, error)
			}
			else -> {
				super.onReceivedError(web, request, error)
			}
		}
	}

	@Deprecated("")
	override fun shouldInterceptRequest(web: WebView?, url: String?): WebResourceResponse? {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				return delegate.shouldInterceptRequest(web, url)
			}
			else -> {
				return super.shouldInterceptRequest(web, url)
			}
		}
	}

	/**
	 * True means the URL was taken away from the WebView, because it was opened elsewhere or
	 * dropped. False lets the WebView load it itself.
	 */
	@Deprecated("")
	override fun shouldOverrideUrlLoading(web: WebView?, url: String?): Boolean {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				// No URL is filtered (V_2.s was missing, see above).
				val delegate: WebViewClient = this.target as WebViewClient
				return delegate.shouldOverrideUrlLoading(web, url)
			}
			6 -> {
				// Non-web links are handed over to other apps.
				if (url != null && url.isNotEmpty() && !UrlScheme.HTTP.matchesPrefix(url) && !UrlScheme.HTTPS.matchesPrefix(url)) {
					// javascript: URLs and URLs starting with market, amzn or appmarket skip the
					// try block and go to the resolve-then-launch path further down; these are
					// plain prefix checks on the raw string.
					val isJavascript: Boolean = UrlScheme.JAVASCRIPT.matchesPrefix(url)
					// Always true; it names the value returned once a URL has been dealt with
					// outside the WebView.
					val handled: Boolean = true
					val browser: MraidInternalBrowser = this.target as MraidInternalBrowser
					if (!isJavascript && !url.startsWith("market") && !url.startsWith("amzn") && !url.startsWith("appmarket")) {
						try {
							// tel: and sms: links are dropped but still reported as handled unless
							// AllowedSchemes lists their scheme. For example, "tel:123" with TEL
							// absent returns true and nothing is dialled.
							if (UrlScheme.TEL.matchesPrefix(url)) {
								if (!AllowedSchemes.schemes.contains(SchemeType.TEL)) {
									return handled
								}
							} else if (UrlScheme.SMS.matchesPrefix(url) && !AllowedSchemes.schemes.contains(SchemeType.SMS)) {
								return handled
							}
							val uri: Uri = Uri.parse(url)
							// A non-null intent from AdUtils.createBillingIntent is used as is;
							// otherwise a plain VIEW intent for the parsed URI is built.
							var intent: Intent? = AdUtils.createBillingIntent(browser, uri)
							if (intent == null) {
								intent = Intent("android.intent.action.VIEW", uri)
							}
							val applicationContext: Context = browser.getApplicationContext()
							// b_2 was missing from the tree (BrowserIntentLauncher has like helpers but is out):
							// e starts the intent from the app context (a new task), a checks that an app handles
							// it, d opens it.
							applicationContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
							return handled
						} catch (e: Exception) {
							browser.finish()
							return handled
						}
					}
					// The browser is finished only after the link opened. Otherwise
					// control reaches false and the WebView loads the URL.
					val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
					// queryIntentActivities with flags 0 lists the activities that match the
					// intent. An empty list skips the launch, so, for example, a market link on a
					// device with no matching app is left for the WebView to load.
					if (web!!.getContext().getPackageManager().queryIntentActivities(viewIntent, 0).isNotEmpty()) {
						try {
							// This path uses the WebView's own context rather than the application
							// context and adds NEW_TASK as well; an exception is swallowed, so
							// control falls through to false.
							web.getContext().startActivity(viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
							browser.finish()
							return handled
						} catch (e: Exception) {
						}
					}
				}
				// Reached for null, empty, http and https URLs, and for prefix-path links that no
				// activity opened.
				return false
			}
			else -> {
				return super.shouldOverrideUrlLoading(web, url)
			}
		}
	}
}
