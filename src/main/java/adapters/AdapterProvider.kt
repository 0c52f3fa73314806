package adapters

import android.content.Context

/** An optional plug-in of the promo handler's impressions; the app bundles none, so none is loaded. */
interface AdapterProvider {
    fun load(context: Context?)
}
