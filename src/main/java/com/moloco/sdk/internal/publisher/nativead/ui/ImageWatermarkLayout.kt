/*
 * Builds a RelativeLayout with a full-size ImageView of the ad image and an external link button
 * pinned to its bottom-start corner. The image forwards clicks to onAdClick, and the button
 * reports its rendering to buttonTracker through MultiCaseLambda. The watermark is applied to the
 * image view before both views are added.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moloco.sdk.service_locator.ExternalLinkHandlerLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.DefaultWatermark
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Watermark
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DefaultButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ExternalLinkButtonView

/**
 * ViewGroup that contains an [ImageView] showing the native ad image with the watermark
 * applied, and an [ExternalLinkButtonView].
 */
internal class ImageWatermarkLayout(
    context: Context,
    imageUri: Uri,
    watermark: Watermark,
    onAdClick: (() -> Unit)?,
    externalLinkHandler: ExternalLinkHandler = ExternalLinkHandlerLocator.get(),
    buttonTracker: ButtonTracker = DefaultButtonTracker(),
) : RelativeLayout(context) {

    init {
        // image view
        val imageView = ImageView(context)
        imageView.setImageURI(imageUri)
        imageView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
        )
        // Variant 0 uses a safe call, so a null onAdClick makes image clicks do nothing.
        imageView.setOnClickListener(ClickDispatchListener(onAdClick, 0))

        // external link button
        val linkButton = ExternalLinkButtonView(
            externalLinkHandler,
            context,
        ).apply {
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
            layoutParams.addRule(ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(ALIGN_PARENT_START)
            // Padding is in pixels: 16 on the left and bottom edges, 0 on the top and right.
            setPadding(16, 0, 0, 16)
            // Index 0 passes each RenderedButton to the tracker's onButtonRendered.
            setOnButtonRenderedListener(MultiCaseLambda(buttonTracker, 0))
            setLayoutParams(layoutParams)
        }

        // add the watermark to the ImageView
        (watermark as DefaultWatermark).applyWatermark(imageView)

        // add elements to layout
        addView(imageView)
        // Because it is added after the image, the button is drawn on top of it.
        addView(linkButton)
    }

    companion object
}
