/*
 * Class whose one constructor takes a nullable DefaultConstructorMarker and keeps no field.
 */
package ads.model

import kotlin.jvm.internal.DefaultConstructorMarker

class MarkerConstructorHolder(marker: DefaultConstructorMarker?)
