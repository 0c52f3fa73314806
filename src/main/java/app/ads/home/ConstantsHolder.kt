package app.ads.home

import kotlin.jvm.internal.DefaultConstructorMarker

/** Holder without members, created through the constructor marker. */
class ConstantsHolder(marker: DefaultConstructorMarker?)
