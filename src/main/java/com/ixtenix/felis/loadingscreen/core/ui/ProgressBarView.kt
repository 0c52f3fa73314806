/*
 * Shows progress by sliding an image horizontally: progress p sets translationX to -(1 - p) times
 * the image's measured width, so 0 shifts it left by its full width and 1 leaves it in place.
 * setProgress cancels any running slide, then animates from the previous target to the new one,
 * except that progress 1 jumps there directly. The inflated layout is added as a child and exposed
 * through binding.
 */
package com.ixtenix.felis.loadingscreen.core.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.ixtenix.felis.loadingscreen.core.R
import loadingscreen.LoadingBarAnimationListener
import loadingscreen.databinding.ProgressBarBinding

class ProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ProgressBarBinding

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.progress_bar, null, false)
        binding = ProgressBarBinding.bind(root)
        addView(root)
    }

    internal var progressAnimator: ObjectAnimator? = null
    private val animatorListener = LoadingBarAnimationListener(this)
    /**
     * Holds the last target rather than the live position, so a new animation starts there even
     * when a cancelled one stopped partway.
     */
    private var currentTranslationX = Int.MAX_VALUE.toFloat() // initial dummy value

    fun setProgress(progress: Float) {
        // Cancel any running animation
        progressAnimator?.cancel()
        val progressImageView = binding.progressImage
        if (progressImageView.isVisible.not()) {
            progressImageView.isVisible = true
            // The first visible call starts fully shifted left; measuredWidth is 0 if the image
            // has not been measured yet.
            currentTranslationX = -progressImageView.measuredWidth.toFloat()
            progressImageView.translationX = currentTranslationX
        }
        // For example, width 200 and progress 0.25 give -(0.75 × 200) = -150.
        val newTranslationX = -(1 - progress) * progressImageView.measuredWidth // offset to the left
        currentTranslationX = if (progress == 1f) {
            progressImageView.translationX = newTranslationX
            newTranslationX
        } else {
            val progressBarAnimator =
                ObjectAnimator.ofFloat(
                    progressImageView,
                    "translationX",
                    currentTranslationX,
                    newTranslationX,
                )
            progressBarAnimator.addListener(animatorListener)
            progressBarAnimator.start()
            // Kept so the next setProgress call can cancel it.
            progressAnimator = progressBarAnimator
            newTranslationX
        }
    }
}
