package app.component

/** The core's module once SdkInitializer.initialize has built it. */
object ComponentHolder {
    @Volatile
    var component: Any? = null
}
