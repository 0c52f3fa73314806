package app.http2;

import java.util.List;
import java.util.Set;

/**
 * Does not extend Headers, so a MutableHeaders cannot be passed where a Headers is required.
 */
public interface MutableHeaders {
    boolean isEmpty();

    Set entries();

    boolean isFrozen();

    Set names();

    void clear();

    boolean contains(String s);

    List getAll(String s);

    void append(String s, String s2);

    void appendAll(String s, Iterable iterable);

    void appendAllFrom(Headers headers);
}
