/*
 * An empty abstract base class with no members or behavior.
 */
package app.serialization;

public abstract class SerializerBase {
}
