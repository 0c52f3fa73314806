package app.ads4

import ads.rtb2.BidderResult
import ads.rtb2.ServerUrlConfig
import app.ads.bridge.AdCallbackAdapter
import app.lifecycle.util.CallableExecutor
import app.lifecycle.util.CancellationToken
import app.log.LogCategory
import app.rtb.creative.RtbCreativeAdapter
import app.support.CallableTask
import ads.error.ShowError
import app.logging2.Logger2 as EventLog
import app.log.Logger2
import rendering.RendererListener
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shared implementation of several small callbacks; [kind] selects the role an instance plays
 * and [delegate] holds the object that role works on.
 */
open class MultiRoleHandler : RendererListener {

    /**
     * Set once in each constructor; the ServerUrlConfig constructor fixes it at 0, and toString
     * checks it to decide whether to return the StringBuilder text.
     */
    @JvmField
    val kind: Int
    /**
     * Each method casts this without a check to the type its role needs: AdCallbackAdapter for the
     * renderer callbacks, View for hideKeyboard and focusView, CallableExecutor for prefetchUrls,
     * and StringBuilder for appendKeyValue. A value of the wrong type makes that method throw.
     */
    @JvmField
    var delegate: Any? = null

    /** Kind 9 gets a StringBuilder. */
    constructor(kind: Int) {
        this.kind = kind
        if (kind == 9) delegate = StringBuilder()
    }

    /**
     * Leaves delegate null, so hideKeyboard and focusView return at once until delegate is
     * assigned, and toString throws for kind 9.
     */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") unused: Boolean) {
        this.kind = kind
    }

    /**
     * The config is not kept; only the executor is stored, for prefetchUrls.
     */
    constructor(config: ServerUrlConfig, executor: CallableExecutor) {
        kind = 0
        delegate = executor
    }

    /**
     * With kind 9 this does not create a StringBuilder, so the caller must pass one.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    override fun onLoadFailed(error: ShowError) {
        logRendererEvent("onLoadFailed error=$error")
        // The event is logged before the cast, so it is recorded even when delegate has the wrong
        // type.
        val adapter = delegate as AdCallbackAdapter

        adapter.notifyLoadFailed(error)
    }

    override fun onCollapsed() {
        logRendererEvent("onCollapsed")
        val adapter = delegate as AdCallbackAdapter
        EventLog.get().log("onCollapsed")
        // The render callback is optional; when it is null the event is only logged.
        val renderCallback = (adapter.target as RtbCreativeAdapter).rtbCreativeRenderCallback
        if (renderCallback != null) {
            renderCallback.onCreativeRenderCollapsed()
        }
    }

    override fun onExpanded() {
        logRendererEvent("onExpanded")
        val adapter = delegate as AdCallbackAdapter
        EventLog.get().log("onExpanded")
        val renderCallback = (adapter.target as RtbCreativeAdapter).rtbCreativeRenderCallback
        if (renderCallback != null) {
            renderCallback.onCreativeRenderExpanded()
        }
    }

    override fun onShown() {
        logRendererEvent("onShown")
        val adapter = delegate as AdCallbackAdapter
        EventLog.get().log("onShown")
        val target = adapter.target as RtbCreativeAdapter
        val renderCallback = target.rtbCreativeRenderCallback
        if (renderCallback != null) {
            renderCallback.onCreativeRenderSuccess()
        }
        // Impressions are tracked after the success callback, and only when both rtbContext and
        // impressionTracker are non-null.
        val rtbContext = target.rtbContext
        if (rtbContext != null) {
            target.impressionTracker?.trackImpressions(rtbContext)
        }
    }

    override fun onClicked() {
        logRendererEvent("onClicked")
        val adapter = delegate as AdCallbackAdapter
        EventLog.get().log("onClicked")
        val renderCallback = (adapter.target as RtbCreativeAdapter).rtbCreativeRenderCallback
        if (renderCallback != null) {
            renderCallback.onCreativeRenderClicked()
        }
    }

    override fun onLoaded() {
        logRendererEvent("onLoaded")
        val adapter = delegate as AdCallbackAdapter
        EventLog.get().log("onLoaded")
        val loadCallback = (adapter.target as RtbCreativeAdapter).rtbCreativeLoadCallback
        if (loadCallback != null) {
            loadCallback.onCreativeLoadSuccess()
        }
    }

    override fun onCompleted() {
        logRendererEvent("onCompleted")
        val adapter = delegate as AdCallbackAdapter

        // Completion and both failure callbacks go straight to the adapter and write no EventLog
        // entry.
        adapter.onCompleted()
    }

    override fun onShowFailed(error: ShowError) {
        logRendererEvent("onShowFailed error=$error")
        val adapter = delegate as AdCallbackAdapter

        adapter.notifyShowFailed(error)
    }

    fun hideKeyboard() {
        // A null delegate makes this a no-op.
        val view: View = delegate as View? ?: return
        val imm = view.context.getSystemService("input_method") as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        @JvmStatic
        fun logRendererEvent(message: String) {
            Logger2.d(LogCategory.API, "[EmbeddedRendererListener] $message")
        }

    }

    /**
     * A null result, or a null or empty tracker list, submits nothing. Two tracker URLs give two
     * separate submissions, each with the value 15000 and its own input.
     */
    fun prefetchUrls(result: BidderResult?) {
        if (result != null) {
            val urls = result.impressionTrackers
            if (urls != null && !urls.isEmpty()) {
                val executor = delegate as CallableExecutor
                for (url in urls as List<String>) {
                    // Each task's input holds only its own URL under "key_url".
                    val input = CancellationToken(mapOf("key_url" to url))
                    val task = CallableTask(url, result, 1)
                    // No callback: the result of a prefetch is not used.
                    executor.submitCallable(task, null, 15000L, input)
                }
            }
        }
    }

    override fun toString(): String {
        // Other kinds fall back to the default Object text.
        if (kind != 9) return super.toString()
        val builder = delegate as StringBuilder
        return builder.toString()
    }

    fun focusView() {
        val view = delegate as View? ?: return

        // Focus is requested on the view itself only in edit mode or when it edits text. Otherwise
        // the keyboard goes to whatever already holds focus in its window.
        val shouldRequest = view.isInEditMode || view.onCheckIsTextEditor()

        val target: View? = if (shouldRequest) {
            view.requestFocus()
            view
        } else {
            view.getRootView().findFocus()
        }

        var focus = target
        if (focus == null) {
            // When nothing is focused, the window's content view is used instead.
            focus = view.getRootView().findViewById<View?>(android.R.id.content)
        }

        // The keyboard is shown only if that view's window has focus. The request is posted, so it
        // runs later on the view's thread rather than inside this call.
        if (focus != null && focus.hasWindowFocus()) {
            val shown: View = focus
            // androidx.core.view.C_2 was missing from the tree; inferred: it shows the soft keyboard.
            shown.post { (shown.context.getSystemService("input_method") as InputMethodManager).showSoftInput(shown, 0) }
        }
    }

    fun appendKeyValue(value: Any?, key: String) {
        val builder = delegate as StringBuilder
        // For example, key "id" with a null value appends "id=null" and a newline. A kind-9
        // toString returns all the lines added so far.
        val entry = "$key=$value"
        builder.append(entry).append("\n")
    }
}
