package app.config

import androidx.lifecycle.LiveData

/** The app's ad and feature settings as the controllers read them; [ConfigSource] holds them. */
interface AdConfig2 {
    /** The current config; observers get it first and then each update. */
    val stateFlow: LiveData<out Any?>
}
