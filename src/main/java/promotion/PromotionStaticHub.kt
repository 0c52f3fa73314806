package promotion

import app.promotion.LoadingDialog

/** A hub-promotion plug-in that LanviTecModule loads with the activity; at most one may be bundled. */
interface PromotionStaticHub : LoadingDialog
