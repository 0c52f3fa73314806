/*
 * Mutable holder for one Android Cursor, null until something sets it.
 */
package app.database;

import android.database.Cursor;

public final class CursorHolder {

    public Cursor cursor;

}
