package views.impl

import android.content.Context
import android.widget.FrameLayout
import views.ViewHandle

/** A plain container view handed out by a view factory. */
class ViewImpl(context: Context) : FrameLayout(context), ViewHandle
