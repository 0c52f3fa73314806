/*
 * Declares a class whose only constructor takes a DefaultConstructorMarker.
 */
package ads.video

import kotlin.jvm.internal.DefaultConstructorMarker

class SyntheticConstructorHolder(marker: DefaultConstructorMarker)
