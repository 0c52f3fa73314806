/*
 * Header lookup contract: one or all values per name, names, entries, emptiness, and a frozen
 * flag.
 */
package app.http2;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function2;

public interface Headers {
    boolean isEmpty();

    Set entries();

    boolean isFrozen();

    void appendAll(Function2 body);

    Set names();

    String get(String name);

    List getAll(String name);
}
