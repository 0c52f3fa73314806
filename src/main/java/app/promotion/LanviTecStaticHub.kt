package app.promotion

/** An embedded-promotion plug-in that LanviTecModule loads with the activity; at most one may be bundled. */
interface LanviTecStaticHub : LoadingDialog
