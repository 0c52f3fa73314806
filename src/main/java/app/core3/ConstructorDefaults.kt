/*
 * Declares an empty class whose only constructor takes a DefaultConstructorMarker.
 */
package app.core3

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorDefaults(marker: DefaultConstructorMarker)
