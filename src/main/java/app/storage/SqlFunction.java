/*
 * Single-method function from one Object to another; implementations here apply it to a
 * SQLiteDatabase.
 */
package app.storage;

public interface SqlFunction {
   Object apply(Object input);
}
