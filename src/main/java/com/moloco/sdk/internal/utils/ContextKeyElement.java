/*
 * Lets a ContextKey act as a single coroutine context element. getKey returns the wrapped key,
 * while plus, fold, get and minusKey use the standard element defaults, so every lookup matches on
 * that key alone.
 */
package com.moloco.sdk.internal.utils;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextKeyElement implements CoroutineContext.Element {

    public final ContextKey key;

    public ContextKeyElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public final Object fold(Object r, Function2 function2) {
        return CoroutineContext.Element.DefaultImpls.fold(this, r, function2);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key coroutineContextKey) {
        // Returns this element when the requested key equals the wrapped key, and null otherwise.
        return CoroutineContext.Element.DefaultImpls.get(this, coroutineContextKey);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key coroutineContextKey) {
        // Yields the empty context when the key matches, and otherwise this element unchanged.
        return CoroutineContext.Element.DefaultImpls.minusKey(this, coroutineContextKey);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return this.key;
    }
}
