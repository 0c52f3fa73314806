package app.bridge

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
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
import android.widget.FrameLayout
import app.dispatch3.StringSupplier
import app.links2.UrlScheme
import app.log.ErrorLogMessage
import app.touch.MraidAdController
import app.touch.MraidAdView
import app.touch.MraidUtils
import app.touch.ServiceFactory
import app.touch.Logging
import app.compose.drawable.SwitchProvider
import app.support3.ResourceCompat
import app.trace.TraceSpan
import app.common.LogSupplier
import app.launch.ActivityLauncher
import app.browser.LinkHandler
import app.view.ViewUtils
import app.analytics.Analytics
import app.links.AllowedSchemes
import app.schemes.SchemeType
import app.intents.IntentResolver
import app.tasks.TaskRunnable
import app.tracking.ViewableTracker
import app.ads.JsBridge
import app.ads.JsBridgeRegistry
import dramerex.V_2
import dramerex.u21
import com.ixtenix.inventory.renderer.common.b_2
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import io.bidmachine.iab.vast.activity.f_2
import java.io.ByteArrayInputStream
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Locale
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

/**
 * One client class covering several roles picked by kind: 0 drives an AdWebController, 1 a
 * LinkHandler, 2 an MraidAdController, 3 forwards to another WebViewClient, 4 uses a u21, 5 an f_2
 * and 6 an MraidInternalBrowser. The target must match the cast for its kind, or the first
 * callback that casts throws ClassCastException. Kinds a callback has no branch for fall back to
 * the default WebViewClient behaviour.
 */
class MultiRoleWebViewClient: WebViewClient {
	val target: Any?

	// Selects which of the combined client behaviours this instance provides.
	val kind: Int

	companion object {
		public final val DEFAULT_MODE: Int = 0
	}

	/**
	 * Stores the same two fields as the (target, kind) constructor, but takes kind first.
	 */
	constructor(kind: Int, target: Any?, unusedFlag: Boolean): super() {
		this.kind = kind
		this.target = target
	}

	private fun reportLoadError(web: WebView?, errorCode: Int, failingUrl: String?, url: String?) {
		return
	}

	override fun doUpdateVisitedHistory(web: WebView?, url: String?, isReload: Boolean) {
		val mode: Int = this.kind
		// Kind 3 hands each callback to the target client in place of super; every other kind
		// keeps the default.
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
			// Setting pageLoaded here makes later navigations count as clicks in the kind 0 URL
			// check.
			0 -> {
				super.onPageFinished(web, url)
				val webController: AdWebController = this.target as AdWebController
				webController.pageLoaded = true
				val listener = webController.listener
				if (listener != null) {
					val activity: SAManagedAdActivity = listener as SAManagedAdActivity
					val detector = activity.i
					// Any queued check is cancelled before a new one is posted, so at most one
					// check runnable from this path is pending.
					val pendingCheck: TaskRunnable? = detector.checkRunnable as TaskRunnable?
					if (pendingCheck != null) {
						(detector.handler as Handler).removeCallbacks(pendingCheck)
					}
					detector.checkRunnable = null
					val events = activity.g
					val tracker = events.tracker
					if (tracker != null) {
						val viewableTracker = tracker.b as ViewableTracker?
						if (viewableTracker != null) {
							viewableTracker.trigger()
						}
					}
					val viewableDetector = activity.i
					val callback: ViewableCallback = ViewableCallback(activity, 0)
					// The task holds the controller only through a weak reference, so a queued
					// check does not keep it reachable.
					val reference = WeakReference(webController)
					// The counter restarts at 0 for each finished page, and the first check runs
					// 1000 ms later.
					viewableDetector.ticks = 0
					val task: TaskRunnable = TaskRunnable(13, reference, viewableDetector, callback)
					viewableDetector.checkRunnable = task
					(viewableDetector.handler as Handler).postDelayed(task, 1000L)
				}
			}
			2 -> {
				super.onPageFinished(web, url)
				val message: ServiceFactory = ServiceFactory(2)
				Logging.logger.log("MraidWebViewController", message)
				val controller: MraidAdController = this.target as MraidAdController
				// The compareAndSet lets only the first finished page run the load handling, even
				// if onPageFinished fires again.
				if (controller.loaded.compareAndSet(false, true)) {
					controller.adsElement.handleCommand(url)
					val initResult = controller.initResult
					initResult.ready = true
					initResult.finish()
				}
			}
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onPageFinished(web, url)
			}
			5 -> {
				// Kind 5 does not call super here; web must not be null.
				web!!.setBackgroundColor(0)
				web.setLayerType(1, null)
			}
			6 -> {
				super.onPageFinished(web, url)
				val forwardIcon: Drawable? = ResourceCompat.getDrawable(web!!.getContext(), 2131231495)
				val backIcon: Drawable? = ResourceCompat.getDrawable(web.getContext(), 2131231495)
				val disabledFilter: PorterDuffColorFilter = PorterDuffColorFilter(-7829368, PorterDuff.Mode.SRC_IN)
				// A direction that is unavailable gets the filter, and null restores the icon's
				// own colours.
				backIcon!!.setColorFilter(if (web.canGoBack()) null else disabledFilter)
				val browser: MraidInternalBrowser = this.target as MraidInternalBrowser
				browser.e(1).setImageDrawable(backIcon)
				// Back reuses the same drawable resource as forward, mirrored horizontally.
				browser.e(1).setScaleX(-1.0f)
				forwardIcon!!.setColorFilter(if (web.canGoForward()) null else disabledFilter)
				browser.e(2).setImageDrawable(forwardIcon)
			}
			else -> {
				super.onPageFinished(web, url)
			}
		}
	}

	override fun onPageStarted(web: WebView?, url: String?, favicon: Bitmap?) {
		val mode: Int = this.kind
		when (mode) {
			0 -> {
				super.onPageStarted(web, url, favicon)
				(this.target as AdWebController).hasError = false
				// hasError is reset for every load. If the kind 0 URL check treats this URL as a
				// click (page already loaded), the load is stopped so the ad page stays.
				if (shouldOverrideUrlLoading(web, url) && web != null) {
					web.stopLoading()
				}
			}
			2 -> {
				super.onPageStarted(web, url, favicon)
				val message: ServiceFactory = ServiceFactory(4)
				Logging.logger.log("MraidWebViewController", message)
			}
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
			0 -> {
				super.onReceivedError(web, errorCode, description, failingUrl)
				val webController: AdWebController = this.target as AdWebController
				webController.handleError(errorCode)
			}
			2 -> {
				val message: ErrorLogMessage = ErrorLogMessage(failingUrl, description, errorCode, 2)
				Logging.logger.log("MraidWebViewController", message)
				// Only a disconnected network marks the controller offline; other errors are only
				// logged.
				if (description != null && description.contains("ERR_INTERNET_DISCONNECTED")) {
					(this.target as MraidAdController).offline = true
				}
				super.onReceivedError(web, errorCode, description, failingUrl)
			}
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				delegate.onReceivedError(web, errorCode, description, failingUrl)
			}
			// Kind 6 drops legacy load errors without calling super.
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

	override fun onRenderProcessGone(web: WebView?, detail: RenderProcessGoneDetail?): Boolean {
		val currentTarget: Any? = this.target
		val mode: Int = this.kind
		when (mode) {
			2 -> {
				val message: ServiceFactory = ServiceFactory(3)
				val logger = Logging.logger
				logger.log("MraidWebViewController", message)
				val controller: MraidAdController = currentTarget as MraidAdController
				// Returning true below tells the WebView the renderer loss was handled, so the app
				// process is not taken down with it. A ready ad goes to onVisible when closing and
				// to onHidden otherwise, and an ad that is not ready goes to onDefault.
				controller.release()
				val adsElement = controller.adsElement
				val error: TraceSpan = TraceSpan.start("WebViewClient - onRenderProcessGone")
				logger.log("MraidAdView", SwitchProvider(error, 23))
				val stable: Int = MraidAdView.stable
				val adView: MraidAdView = adsElement.adView as MraidAdView
				val ready: Boolean = adView.ready.get()
				val presenter = adView.presenter
				if (ready) {
					if (adView.closing.get()) {
						presenter.onVisible(adView, error)
					} else {
						presenter.onHidden(adView, error)
					}
				} else {
					presenter.onDefault(adView, error)
				}
				return true
			}
			3 -> {
				return (currentTarget as WebViewClient).onRenderProcessGone(web, detail)
			}
			5 -> {
				val vastActivity: f_2 = currentTarget as f_2
				val container: FrameLayout? = vastActivity.o
				// The dead container is detached and the field cleared, so it is not used again.
				if (container != null) {
					ViewUtils.removeFromParent(container)
					vastActivity.o = null
				}
				return true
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

	override fun shouldInterceptRequest(web: WebView?, request: WebResourceRequest?): WebResourceResponse? {
		val mode: Int = this.kind
		when (mode) {
			2 -> {
				val response: WebResourceResponse?
				if ("mraid.js" == request!!.getUrl().getLastPathSegment()) {
					val script: String = MraidUtils.mraidScript()
					val charset: Charset = StandardCharsets.UTF_8
					val stream: ByteArrayInputStream = ByteArrayInputStream(script.toByteArray(charset))
					response = WebResourceResponse("text/javascript", charset.name(), stream)
				} else {
					response = super.shouldInterceptRequest(web, request)
				}
				return response
			}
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

	override fun shouldOverrideUrlLoading(web: WebView?, request: WebResourceRequest?): Boolean {
		val mode: Int = this.kind
		when (mode) {
			3 -> {
				// When V_2.s returns true for the URL, the load is cancelled and the delegate is
				// never asked.
				if (V_2.s(request!!.getUrl().toString())) {
					return true
				} else {
					val delegate: WebViewClient = this.target as WebViewClient
					return delegate.shouldOverrideUrlLoading(web, request)
				}
			}
			4 -> {
				// Kind 4 passes every navigation to the handler and always cancels the WebView's
				// own load.
				val urlHandler = (this.target as u21).a
				val url: Uri = request!!.getUrl()
				urlHandler.a(url)
				return true
			}
			5 -> {
				// Only gesture-started navigations add the WebView to N, and the string overload
				// acts only for WebViews in N. Its result is ignored because kind 5 always cancels
				// the load.
				if (request!!.hasGesture()) {
					(this.target as f_2).N.add(web)
				}
				this.shouldOverrideUrlLoading(web, request.getUrl().toString())
				return true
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
			0 -> {
				super.onReceivedError(web, request, error)
				val webController: AdWebController = this.target as AdWebController
				// error must not be null for kind 0.
				webController.handleError(error!!.getErrorCode())
			}
			2 -> {
				val url: Uri? = request!!.getUrl()
				val failingUrl: String? = if (url != null) url.toString() else null
				// request and error must not be null for kind 2.
				val description: String = error!!.getDescription().toString()
				val errorCode: Int = error.getErrorCode()
				val message: ErrorLogMessage = ErrorLogMessage(failingUrl, description, errorCode, 2)
				Logging.logger.log("MraidWebViewController", message)
				if (description.contains("ERR_INTERNET_DISCONNECTED")) {
					(this.target as MraidAdController).offline = true
				}
				super.onReceivedError(web, request, error)
			}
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
			2 -> {
				val response: WebResourceResponse?
				if ("mraid.js" == Uri.parse(url!!.lowercase(Locale.US)).getLastPathSegment()) {
					val script: String = MraidUtils.mraidScript()
					val charset: Charset = StandardCharsets.UTF_8
					val stream: ByteArrayInputStream = ByteArrayInputStream(script.toByteArray(charset))
					response = WebResourceResponse("text/javascript", charset.name(), stream)
				} else {
					response = super.shouldInterceptRequest(web, url)
				}
				return response
			}
			3 -> {
				val delegate: WebViewClient = this.target as WebViewClient
				return delegate.shouldInterceptRequest(web, url)
			}
			else -> {
				return super.shouldInterceptRequest(web, url)
			}
		}
	}

	@Deprecated("")
	override fun shouldOverrideUrlLoading(web: WebView?, url: String?): Boolean {
		val mode: Int = this.kind
		when (mode) {
			0 -> {
				val webController: AdWebController = this.target as AdWebController
				val pageLoaded: Boolean = webController.pageLoaded
				var handled: Boolean = false
				// Once the page has loaded, any navigation other than the ad's own iframe counts as a click.
				if (pageLoaded && url != null && (!url.contains("sa-beta-ads-uploads-superawesome.netdna-ssl.com") || !url.contains("/iframes"))) {
					val listener = webController.listener
					if (listener != null) {
						val activity: SAManagedAdActivity = listener as SAManagedAdActivity
						val clickHandler = activity.d
						if (clickHandler != null) {
							clickHandler.handleClick(webController, url)
							activity.runOnUiThread(ActivityRunnable(activity, 9))
						}
					}
					// This is true whenever the condition held, even with no listener or click
					// handler, so the load is still blocked.
					handled = true
				}
				return handled
			}
			1 -> {
				// url must not be null. The launcher's result decides whether the WebView skips
				// the load.
				return ActivityLauncher.startActivity(url!!, (this.target as LinkHandler).context)
			}
			2 -> {
				val isMraidCall: Boolean = url!!.startsWith("mraid://")
				val controller: MraidAdController = this.target as MraidAdController
				if (isMraidCall) {
					val message: StringSupplier = StringSupplier(url, 9)
					val logger = Logging.logger
					logger.log("MraidWebViewController", message)
					try {
						val params = MraidUtils.parseQuery(url, MraidUtils.mraidKeys)
						// These early returns for a missing query or command skip
						// nativeCallComplete. Handled commands, and those that threw, still reach
						// it.
						if (params == null) {
							return true
						}
						val command: String? = params.get("command") as String?
						if (command == null) {
							logger.error("MraidWebViewController", LogSupplier(26))
							return true
						}
						controller.handleCommand(command, params)
					} catch (e: Throwable) {
						Logging.logger.exception("MraidWebViewController", e)
					}
					controller.evaluateJs("mraid.nativeCallComplete();")
				} else if (JsBridgeRegistry.find(url) != null) {
					val bridgeHandler = controller.initResult
					val message: StringSupplier = StringSupplier(url, 1)
					val logger = Logging.logger
					logger.log("JsBridgeHandler", message)
					try {
						val bridge: JsBridge? = JsBridgeRegistry.find(url)
						if (bridge != null) {
							val params = MraidUtils.parseQuery(url, bridge.keys)
							if (params != null) {
								val command: String? = params.get("command") as String?
								if (command == null) {
									logger.error("JsBridgeHandler", LogSupplier(18))
								} else {
									JsBridge.dispatch(bridgeHandler, command, params)
								}
							}
						}
					} catch (e: Throwable) {
						Logging.logger.exception("JsBridgeHandler", e)
					}
				} else {
					controller.openUrl(url)
				}
				return true
			}
			3 -> {
				if (V_2.s(url)) {
					return true
				} else {
					val delegate: WebViewClient = this.target as WebViewClient
					return delegate.shouldOverrideUrlLoading(web, url)
				}
			}
			5 -> {
				val vastActivity: f_2 = this.target as f_2
				// Navigations from WebViews not in N are swallowed without tracking.
				if (vastActivity.N.contains(web)) {
					val args: Array<Any?> = arrayOfNulls<Any>(0)
					Analytics.track(vastActivity.a, "banner clicked", args)
					f_2.f(vastActivity, vastActivity.p, url)
				}
				return true
			}
			6 -> {
				// Non-web links are handed over to other apps.
				if (url != null && url.isNotEmpty() && !UrlScheme.HTTP.matchesPrefix(url) && !UrlScheme.HTTPS.matchesPrefix(url)) {
					val isJavascript: Boolean = UrlScheme.JAVASCRIPT.matchesPrefix(url)
					val handled: Boolean = true
					val browser: MraidInternalBrowser = this.target as MraidInternalBrowser
					// javascript:, market, amzn and appmarket prefixes skip the intent path. These
					// prefix checks are case-sensitive.
					if (!isJavascript && !url.startsWith("market") && !url.startsWith("amzn") && !url.startsWith("appmarket")) {
						try {
							if (UrlScheme.TEL.matchesPrefix(url)) {
								// tel and sms links not in AllowedSchemes return true, so the link
								// is dropped without opening anything.
								if (!AllowedSchemes.schemes.contains(SchemeType.TEL)) {
									return handled
								}
							} else if (UrlScheme.SMS.matchesPrefix(url) && !AllowedSchemes.schemes.contains(SchemeType.SMS)) {
								return handled
							}
							val uri: Uri = Uri.parse(url)
							var intent: Intent? = IntentResolver.resolve(browser, uri)
							if (intent == null) {
								// When the resolver finds nothing, a plain VIEW intent for the URI
								// is used.
								intent = Intent("android.intent.action.VIEW", uri)
							}
							val applicationContext: Context = browser.getApplicationContext()
							b_2.e(applicationContext, intent, 51251)
							return handled
						} catch (e: Exception) {
							// A failed hand-off finishes the browser and still reports the URL as
							// handled.
							browser.finish()
							return handled
						}
					}
					// The browser is finished only after a successful b_2.d call. Otherwise
					// control reaches false and the WebView loads the URL.
					if (b_2.a(web!!.getContext(), Intent("android.intent.action.VIEW", Uri.parse(url)))) {
						try {
							b_2.d(web.getContext(), Uri.parse(url))
							browser.finish()
							return handled
						} catch (e: Exception) {
						}
					}
				}
				return false
			}
			else -> {
				return super.shouldOverrideUrlLoading(web, url)
			}
		}
	}
}
