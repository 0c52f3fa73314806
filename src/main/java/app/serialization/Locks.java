/*
 * Holds one shared Object, created at class load, for use as a monitor.
 */
package app.serialization;

public abstract class Locks {
   public static final Object LOCK = new Object();
}
