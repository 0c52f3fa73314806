/*
 * Two scale choices, FILL and FIT, with no fields or behavior of their own.
 */
package app.size;

public enum ScaleMode {
    FILL,
    FIT
}
