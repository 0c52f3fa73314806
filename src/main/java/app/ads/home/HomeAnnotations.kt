package app.ads.home

import kotlin.jvm.internal.DefaultConstructorMarker
import markers.PropertyMarker

/**
 * The marker argument is ignored; it only gives this constructor a distinct signature.
 */
class HomeAnnotations(marker: DefaultConstructorMarker?) {

    companion object {
        /** Carries the annotations of the `Home` property. */
        @PropertyMarker
        @JvmStatic
        fun `getHome_EK5gGoQ$annotations`() {
        }
    }
}
