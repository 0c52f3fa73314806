/*
 * A shared BooleanValue holding false, which StateSetter assigns when initialization fails.
 */
package app.ui;

public abstract class EmptyHolder {
   public static final BooleanValue EMPTY = new BooleanValue(false);
}
