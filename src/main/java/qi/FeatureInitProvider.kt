package qi

import android.content.Context
import app.privacy.BaseContentProvider

/**
 * Base of a feature's init provider: Android creates it at process start, and it hands the
 * application context to [load]. It serves no data.
 */
abstract class FeatureInitProvider(private val load: (Context) -> Unit) : BaseContentProvider() {

    override fun preInitialize(context: Context) = load(context.applicationContext)
}
