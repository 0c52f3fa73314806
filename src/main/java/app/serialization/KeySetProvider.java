/*
 * Single-method contract that returns a set of keys.
 */
package app.serialization;

import java.util.Set;

public interface KeySetProvider {
   Set keys();
}
