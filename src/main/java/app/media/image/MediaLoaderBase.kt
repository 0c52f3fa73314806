/*
 * Base for loaders, holding an optional config, a coroutine scope and dispatchers; it adds no
 * behavior.
 */
package app.media.image

import app.delegate.TypedDelegate
import app.icons.CoroutineDispatchers
import bs.I_2

public abstract class MediaLoaderBase(
    public val config: TypedDelegate?,
    public val coroutineScope: I_2,
    public val coroutineDispatchers: CoroutineDispatchers,
)
