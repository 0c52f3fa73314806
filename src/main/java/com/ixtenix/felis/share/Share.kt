package com.ixtenix.felis.share

import android.graphics.Bitmap

/**
 * Used for opening the share sheet with various content.
 */
interface Share {
    /**
     * Present share chooser for sharing a text message.
     *
     * @param text Text of the message.
     * @param title Title of the share.
     */
    fun shareText(
        text: String,
        title: String,
    )

    /**
     * Present share chooser for sharing the file at [path].
     *
     * @param path Path to the file we will be sharing.
     */
    fun shareFile(
        path: String
    )

    /**
     * Suspending form of shareFile that reports its outcome as a Boolean.
     */
    suspend fun shareFileSuspending(
        path: String,
    ): Boolean

    /**
     * Dismiss currently opened share sheet.
     */
    fun dismissShare()


    /**
     * Shares an in-memory bitmap; fileName may be left null.
     */
    fun shareBitmapImage(
        bitmap: Bitmap,
        fileName: String? = null
    )
}
