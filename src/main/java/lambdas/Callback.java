package lambdas;

import kotlin.jvm.functions.Function0;

/** A value computed when asked for, usable wherever a Kotlin () -> Any? is taken. */
public interface Callback extends Function0<Object> {
}
