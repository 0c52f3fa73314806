package app.sdk

import android.content.Context

/** A module found at start-up; it is loaded with the application context before use. */
interface SdkModule {
    fun load(context: Context)
}
