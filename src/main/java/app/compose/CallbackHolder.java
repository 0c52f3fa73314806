/*
 * Mutable holder exposing a single-argument function through its public field.
 */
package app.compose;

import kotlin.jvm.functions.Function1;

public final class CallbackHolder {

    public Function1 callback;
}
