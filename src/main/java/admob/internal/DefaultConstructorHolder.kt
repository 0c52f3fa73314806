package admob.internal

import kotlin.jvm.internal.DefaultConstructorMarker

/** Empty holder whose only constructor takes the synthetic [DefaultConstructorMarker]. */
public class DefaultConstructorHolder(
    @Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?,
)
