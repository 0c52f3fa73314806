package app.events2

import android.content.Context

/** The context that AbstractAdHelper registers its broadcast receiver with. */
class AdContext(@JvmField val target: Context)
