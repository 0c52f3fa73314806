package applovin.ads

import android.view.View
import android.view.ViewTreeObserver
import com.applovin.mediation.ads.MaxAdView
import java.lang.ref.WeakReference

/**
 * The view is held weakly, while the view holds this watcher as its attach-state listener.
 */
class LayoutWatcher(view: MaxAdView) : ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {

    val viewRef = WeakReference(view)
    private var observer: ViewTreeObserver ?= null

    init {

        // Subscribe to attach-state changes so re-attaching the view
        // re-attaches the global-layout listener.
        viewRef.get()?.addOnAttachStateChangeListener(this)

        // Start listening for layouts.
        viewRef.get()?.let { view ->
            val nextObserver = view.viewTreeObserver
            // observer starts null, so the first pass here always registers.
            if (nextObserver != observer || !nextObserver.isAlive) {
                removeObserver()
                // Removing first keeps the listener from being added twice to the same observer.
                nextObserver.removeOnGlobalLayoutListener(this)
                nextObserver.addOnGlobalLayoutListener(this)
                observer = nextObserver
            }
        }

    }

    fun removeObserver() {
        // Calling remove on a dead ViewTreeObserver throws, so only a live one is touched. The
        // reference is dropped either way.
        if (observer?.isAlive == true) observer?.removeOnGlobalLayoutListener(this)
        observer = null
    }

    /**
     * On every global layout pass, clear any background paint that may have been
     * re-applied to the banner's view tree.
     */
    override fun onGlobalLayout() {
        viewRef.get()?.let { view ->
            TransparentViews.applyTransparentBackground(view = view)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        // Re-arm the observer in case the view tree was rebuilt. Idempotent.
        val nextObserver = v.viewTreeObserver.takeIf { observer != it || !it.isAlive } ?: return
        removeObserver()
        nextObserver.removeOnGlobalLayoutListener(this)
        nextObserver.addOnGlobalLayoutListener(this)
        observer = nextObserver
    }

    override fun onViewDetachedFromWindow(v: View) {
        removeObserver()
    }

}
