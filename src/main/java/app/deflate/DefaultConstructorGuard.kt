/*
 * Declares a class whose only constructor takes a nullable DefaultConstructorMarker and stores
 * nothing.
 */
package app.deflate

import kotlin.jvm.internal.DefaultConstructorMarker

class DefaultConstructorGuard(marker: DefaultConstructorMarker?)
