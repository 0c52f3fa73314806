/*
 * Loads a font resource into a Typeface, either blocking through ResourceFonts.getFont or
 * suspending until FontLoadCallback resumes the coroutine with the asynchronous result.
 */
@file:JvmName("FontLoader")

package app.support2

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import kotlinx.coroutines.suspendCancellableCoroutine
import res.FontRequestCallback
import res.ResourceFonts

/**
 * The !! throws NullPointerException when getFont returns null.
 */
internal fun FontResource.load(context: Context): Typeface =
    ResourceFonts.getFont(resId, context)!!

internal suspend fun FontResource.loadAsync(context: Context): Typeface =
    suspendCancellableCoroutine { continuation ->
        val callback: FontRequestCallback = FontLoadCallback(continuation, this@loadAsync)
        // A restricted context reports a failure instead of loading the font.
        if (context.isRestricted) {
            callback.notifyFailure(-4)
        } else {
            ResourceFonts.loadFont(context, resId, TypedValue(), 0, callback, false, false)
        }
    }
