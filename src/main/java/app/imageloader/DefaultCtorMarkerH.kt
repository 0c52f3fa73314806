/*
 * A class whose one constructor takes a nullable marker and keeps nothing.
 */
package app.imageloader

import kotlin.jvm.internal.DefaultConstructorMarker

class DefaultCtorMarkerH(marker: DefaultConstructorMarker?)
