/*
 * Process-wide mutable debugEnabled flag, false until some code assigns it.
 */
package app.flags;

public abstract class Flags {
    public static boolean debugEnabled = false;
}
