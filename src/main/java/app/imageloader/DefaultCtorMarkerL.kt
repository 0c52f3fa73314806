/*
 * A class whose one constructor takes a nullable marker and stores nothing.
 */
package app.imageloader

import kotlin.jvm.internal.DefaultConstructorMarker

class DefaultCtorMarkerL(marker: DefaultConstructorMarker?)
