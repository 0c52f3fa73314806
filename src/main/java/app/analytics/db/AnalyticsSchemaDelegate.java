/*
 * Defines the on-disk schema of one analytics events table and ties it to the database's lifecycle
 * hooks. a creates the events table and the master table and stores the identity hash, and b drops
 * the events table. d hands the opened database to the owning FelisDatabase_Impl, and g checks the
 * live table against an expected column list. The same hash string is passed to the superclass and
 * written into room_master_table, so the two go together. Any column change must be made in both
 * the CREATE statement and g, or validation reports a mismatch.
 */
package app.analytics.db;

import schema.ColumnInfo;
import schema.TableInfo;

import androidx.room.h0_2;

import com.google.ads.interactivemedia.v3.impl.e_2;
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase_Impl;

import app.config.StringFlagHolder;

import sqlite.SupportSqliteDb;

import io.bidmachine.z0;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class AnalyticsSchemaDelegate extends h0_2 {
    public final FelisDatabase_Impl database;

    public AnalyticsSchemaDelegate(FelisDatabase_Impl database) {
        super(2, "f035bbac3f3ab6f0a6ba25f56b70172b", "8032fd45bd145c86d52be15f8e7c7891");
        this.database = database;
    }

    // Creates the events table and the Room master table.
    @Override
    public final void a(SupportSqliteDb db) {
        // IF NOT EXISTS makes a rerun harmless. seqNum is the only generated key, and every column
        // here needs a matching entry in g with the same type and nullability.
        e_2.r(db, "CREATE TABLE IF NOT EXISTS `o7_analytics_events` (`seqNum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gid` TEXT NOT NULL, `eid` TEXT NOT NULL, `rts` INTEGER, `p1` TEXT, `p2` TEXT, `p3` INTEGER, `p4` INTEGER, `p5` TEXT, `data` TEXT, `reportingId` TEXT, `res` INTEGER, `appVersion` TEXT NOT NULL, `sid` INTEGER NOT NULL, `usid` INTEGER, `wifi` INTEGER NOT NULL, `rtzo` INTEGER NOT NULL, `oDE` INTEGER, `immediate` INTEGER NOT NULL)");
        e_2.r(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running creation again overwrites
        // the stored hash instead of adding a row.
        e_2.r(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f035bbac3f3ab6f0a6ba25f56b70172b')");
    }

    // Drops the events table.
    @Override
    public final void b(SupportSqliteDb db) {
        // Only the events table is dropped; room_master_table and its hash row stay in place.
        e_2.r(db, "DROP TABLE IF EXISTS `o7_analytics_events`");
    }

    @Override
    public final void c(SupportSqliteDb db) {
    }

    // Called when the database is opened.
    @Override
    public final void d(SupportSqliteDb db) {
        // The owning database gets the opened connection here so that its invalidation tracker can
        // attach to it.
        this.database.internalInitInvalidationTracker(db);
    }

    @Override
    public final void e(SupportSqliteDb db) {
    }

    // Called after migrations have run.
    @Override
    public final void f(SupportSqliteDb db) {
        z0.p(db);
    }

    // Compares the expected events table schema with the one found in the database.
    @Override
    public final StringFlagHolder g(SupportSqliteDb db) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // seqNum is the only entry whose first argument is 1, matching its PRIMARY KEY. The final
        // boolean is true exactly for the columns declared NOT NULL in a, such as gid, and false
        // for nullable ones, such as rts.
        linkedHashMap.put("seqNum", new ColumnInfo(1, 1, "seqNum", "INTEGER", null, true));
        linkedHashMap.put("gid", new ColumnInfo(0, 1, "gid", "TEXT", null, true));
        linkedHashMap.put("eid", new ColumnInfo(0, 1, "eid", "TEXT", null, true));
        linkedHashMap.put("rts", new ColumnInfo(0, 1, "rts", "INTEGER", null, false));
        linkedHashMap.put("p1", new ColumnInfo(0, 1, "p1", "TEXT", null, false));
        linkedHashMap.put("p2", new ColumnInfo(0, 1, "p2", "TEXT", null, false));
        linkedHashMap.put("p3", new ColumnInfo(0, 1, "p3", "INTEGER", null, false));
        linkedHashMap.put("p4", new ColumnInfo(0, 1, "p4", "INTEGER", null, false));
        linkedHashMap.put("p5", new ColumnInfo(0, 1, "p5", "TEXT", null, false));
        linkedHashMap.put("data", new ColumnInfo(0, 1, "data", "TEXT", null, false));
        linkedHashMap.put("reportingId", new ColumnInfo(0, 1, "reportingId", "TEXT", null, false));
        linkedHashMap.put("res", new ColumnInfo(0, 1, "res", "INTEGER", null, false));
        linkedHashMap.put("appVersion", new ColumnInfo(0, 1, "appVersion", "TEXT", null, true));
        linkedHashMap.put("sid", new ColumnInfo(0, 1, "sid", "INTEGER", null, true));
        linkedHashMap.put("usid", new ColumnInfo(0, 1, "usid", "INTEGER", null, false));
        linkedHashMap.put("wifi", new ColumnInfo(0, 1, "wifi", "INTEGER", null, true));
        linkedHashMap.put("rtzo", new ColumnInfo(0, 1, "rtzo", "INTEGER", null, true));
        linkedHashMap.put("oDE", new ColumnInfo(0, 1, "oDE", "INTEGER", null, false));
        linkedHashMap.put("immediate", new ColumnInfo(0, 1, "immediate", "INTEGER", null, true));
        TableInfo tableInfo = new TableInfo("o7_analytics_events", linkedHashMap, new LinkedHashSet(), new LinkedHashSet());
        TableInfo read = TableInfo.Companion.read(db, "o7_analytics_events");
        // A match yields true with no message. Otherwise the message shows the expected and the
        // found table so the differing column can be spotted.
        if (tableInfo.equals(read)) {
            return new StringFlagHolder(true, null);
        }
        return new StringFlagHolder(false, "o7_analytics_events(com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
    }
}
