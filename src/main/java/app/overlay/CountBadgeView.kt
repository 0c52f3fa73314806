/*
 * Shows a number as one line of white monospace text centred in a square badge, placed at the
 * bottom-end corner of a FrameLayout parent. The badge size, corner margin and coroutine scope
 * come from lazies built in the constructor. Size and margin are read while the layout params are
 * set. The scope is read on the first setText call, which posts each text change to the main
 * thread.
 */
package app.overlay

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import util.LazyFactory
import ads.adapters.DependencyProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

class CountBadgeView(context: Activity) :
    FrameLayout(context) {

    val scopeLazy: Lazy<CoroutineScope>
    val sizeLazy: Lazy<Int>
    val marginLazy: Lazy<Int>
    val label: AppCompatTextView

    private val scope: CoroutineScope
        get() = scopeLazy.value

    val margin: Int
        get() = marginLazy.value

    val size: Int
        get() = sizeLazy.value

    init {
        // The three lazies must be assigned before the layout params below, because the size and
        // margin getters read them there.
        scopeLazy = LazyFactory.create(DependencyProvider(28)) as Lazy<CoroutineScope>
        sizeLazy = LazyFactory.create(DependencyProvider(29)) as Lazy<Int>
        marginLazy = LazyFactory.create(ServiceProvider(0)) as Lazy<Int>
        layoutParams = FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            rightMargin = margin
            bottomMargin = margin
        }
        background = ContextCompat.getDrawable(context, 2131231668)
        setVisibility(View.VISIBLE)
        val textView = AppCompatTextView(context, null)
        textView.setMaxLines(1)
        textView.setGravity(Gravity.CENTER)
        textView.setLayoutParams(
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
        )
        textView.setText("00")
        textView.setTextColor(Color.WHITE)
        textView.setTypeface(Typeface.MONOSPACE)
        // The text shrinks or grows between 4 and 22 sp, in 1 sp steps, to fit inside the badge.
        textView.setAutoSizeTextTypeUniformWithConfiguration(4, 22, 1, TypedValue.COMPLEX_UNIT_SP)
        addView(textView)
        label = textView
    }

    /**
     * Only the digits of the value are shown, so setText(7) displays "7" in place of the "00" set
     * at construction.
     */
    fun setText(value: Int) {
        scope.launch(Dispatchers.Main) {
            label.text = value.toString()
        }
    }
}
