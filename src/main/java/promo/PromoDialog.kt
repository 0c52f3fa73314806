package promo

import android.app.Dialog
import android.content.Context

/** The transparent full-screen dialog that the promo news are shown in, over the engine's activity. */
class PromoDialog(val controller: PromoNewsController, context: Context) :
    Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
