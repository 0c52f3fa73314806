/*
 * Editable header set: append one value, several for a name, or everything from a Headers; clear
 * empties it.
 */
package app.http2;

import java.util.List;
import java.util.Set;

public interface MutableHeaders {
    boolean isEmpty();

    Set entries();

    boolean isFrozen();

    Set names();

    void clear();

    boolean contains(String name);

    List getAll(String name);

    void append(String name, String value);

    void appendAll(String name, Iterable values);

    void appendAllFrom(Headers headers);
}
