package app.fullscreen

import androidx.activity.ComponentActivity

/** Shows one ad inside a fullscreen activity's layout and follows that activity's lifecycle. */
interface AdPresenter {
    val layoutId: Int
    val isRewarded: Boolean
    val isReady: Boolean

    fun onPause()

    fun resume(activity: ComponentActivity)

    fun start()

    fun finish()

    fun close()

    fun canClose(): Boolean
}

/** Told when the ad is shown (with what is shown) and when its reward is granted (null). */
fun interface PresenterListener {
    fun invoke(result: Any?)
}
