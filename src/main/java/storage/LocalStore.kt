package storage

import android.content.Context

/** The app's local store, over [context]. */
class LocalStore(val context: Context, @Suppress("UNUSED_PARAMETER") marker: Byte)
