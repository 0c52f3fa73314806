/*
 * Its only constructor takes a nullable DefaultConstructorMarker and stores nothing from it.
 */
package mediation.loader

import kotlin.jvm.internal.DefaultConstructorMarker

class SyntheticCtorMarker(marker: DefaultConstructorMarker?)
