/*
 * Names three precision choices, EXACT, INEXACT and AUTOMATIC, with no behavior.
 */
package app.size;

public enum Precision {
    EXACT,
    INEXACT,
    AUTOMATIC
}
