/*
 * Reads the stored last metrics upload time from a database and pairs it with a time supplied at
 * construction; get instead renders that time into a reschedule message through H7_2.i.
 */
package app.storage;

import dramerex.H7_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class LastUploadStateReader implements SqlFunction, Iq.b_2 {
   public final long lastUploadTime;

   public LastUploadStateReader(long lastUploadTime) {
      this.lastUploadTime = lastUploadTime;
   }

   public Object apply(Object database) {
      Cursor cursor = ((SQLiteDatabase)database).rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
      long uploadTime = this.lastUploadTime;

      wa.g_2 state;
      try {
         // Only the first row is read, so the table is expected to hold at least one; the finally
         // block closes the cursor even when getLong throws.
         cursor.moveToNext();
         state = new wa.g_2(cursor.getLong(0), uploadTime);
      } finally {
         cursor.close();
      }

      return state;
   }

   public Object get() {
      StringBuilder builder = new StringBuilder("reschedule init request (");
      return H7_2.i(this.lastUploadTime, ")", builder);
   }
}
