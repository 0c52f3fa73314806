package com.moloco.sdk.internal.utils

import kotlin.coroutines.CoroutineContext

/** The key under which a [ContextKeyElement] sits in a coroutine context. */
class ContextKey : CoroutineContext.Key<ContextKeyElement>
