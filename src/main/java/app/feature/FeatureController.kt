package app.feature

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.featuresync.FeatureSync
import dagger.Lazy

/** The activity's feature flags: where they are kept, their current state and, when enabled, their sync. */
class FeatureController(
    val activity: FragmentActivity,
    val storage: FeatureStorage,
    val state: FeatureState,
    val sync: FeatureSync?,
    val dependency: Lazy<*>,
)

/** Where the feature flags are kept. */
class FeatureStorage(val context: Context)

/** The feature flags in force. */
class FeatureState
