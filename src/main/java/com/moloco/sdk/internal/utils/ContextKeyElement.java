package com.moloco.sdk.internal.utils;

import Br.h_2;
import Br.i_2;
import Br.j_2;

import Nr.g_2;

import kotlin.coroutines.CoroutineContext$Element$DefaultImpls;

/**
 * A coroutine context element that is its own single entry; the default get and minusKey match
 * against the key that getKey returns.
 */
public final class ContextKeyElement implements h_2 {

    public final ContextKey key;

    public ContextKeyElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public final j_2 plus(j_2 coroutineContext) {
        return CoroutineContext$Element$DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public final Object fold(Object r, g_2 function2) {
        return CoroutineContext$Element$DefaultImpls.fold(this, r, function2);
    }

    @Override
    public final h_2 get(i_2 coroutineContextKey) {
        return CoroutineContext$Element$DefaultImpls.get(this, coroutineContextKey);
    }

    @Override
    public final j_2 minusKey(i_2 coroutineContextKey) {
        return CoroutineContext$Element$DefaultImpls.minusKey(this, coroutineContextKey);
    }

    @Override
    public i_2 getKey() {
        return this.key;
    }
}
