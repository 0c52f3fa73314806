/*
 * Creates, drops and checks the purchases table schema. a creates the table, three indexes led by
 * pId and a master table row holding an identity hash. b drops the table. g builds the expected
 * columns and indexes, reads the actual table from the database and reports whether the two match.
 * d hands the database handle to the billing database.
 */
package app.billing.db;

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import o3.d0_2;

import t3.u_2;
import t3.v_2;
import t3.y_2;
import t3.z_2;

public final class PurchaseDatabaseMigration extends d0_2 {
    public final BillingDatabase_Impl database;

    public PurchaseDatabaseMigration(BillingDatabase_Impl billingDatabase_Impl) {
        // The first hash string equals the identity hash that a writes into room_master_table, so
        // changing one without the other makes them disagree.
        super(3, "af92dc2423397fcf3eb0bcb8da8e1a9b", "12f0021dbc7f1533dc9b76cd5b816793");
        this.database = billingDatabase_Impl;
    }

    @Override
    public final void a(x3.a_2 sqlDatabase) {
        // Columns id, pId, t, prS, vS and iP are NOT NULL, and the expected schema in g repeats
        // these flags.
        z_2.d(sqlDatabase, "CREATE TABLE IF NOT EXISTS `purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pId` TEXT NOT NULL, `tId` TEXT, `t` TEXT NOT NULL, `p` TEXT, `prS` INTEGER NOT NULL, `vS` INTEGER NOT NULL, `vD` TEXT, `iP` INTEGER NOT NULL, `c` TEXT, `pT` TEXT)");
        // Each index starts with pId; two add t or prS as a second column.
        z_2.d(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_purchases_pId` ON `purchases` (`pId`)");
        z_2.d(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_purchases_pId_t` ON `purchases` (`pId`, `t`)");
        z_2.d(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_purchases_pId_prS` ON `purchases` (`pId`, `prS`)");
        z_2.d(sqlDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row even when this step runs again.
        z_2.d(sqlDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af92dc2423397fcf3eb0bcb8da8e1a9b')");
    }

    @Override
    public final void b(x3.a_2 sqlDatabase) {
        // Drops only purchases and leaves room_master_table in place.
        z_2.d(sqlDatabase, "DROP TABLE IF EXISTS `purchases`");
    }

    @Override
    public final void c(x3.a_2 sqlDatabase) {
    }

    @Override
    public final void d(x3.a_2 sqlDatabase) {
        this.database.s(sqlDatabase);
    }

    @Override
    public final void e(x3.a_2 sqlDatabase) {
    }

    @Override
    public final void f(x3.a_2 sqlDatabase) {
        a.b_2.n(sqlDatabase);
    }

    @Override
    public final F6.a_2 g(x3.a_2 sqlDatabase) {
        // The first argument is 1 only for id, the primary key. The boolean matches NOT NULL in
        // the CREATE statement, for example true for pId and false for tId.
        u_2 tableColumn = new u_2(1, "id", "INTEGER", null, true, 1);
        u_2 tableColumn2 = new u_2(0, "pId", "TEXT", null, true, 1);
        u_2 tableColumn3 = new u_2(0, "tId", "TEXT", null, false, 1);
        u_2 tableColumn4 = new u_2(0, "t", "TEXT", null, true, 1);
        u_2 tableColumn5 = new u_2(0, "p", "TEXT", null, false, 1);

        u_2 tableColumn6 = new u_2(0, "prS", "INTEGER", null, true, 1);

        u_2 tableColumn7 = new u_2(0, "vS", "INTEGER", null, true, 1);

        u_2 tableColumn8 = new u_2(0, "vD", "TEXT", null, false, 1);

        u_2 tableColumn9 = new u_2(0, "iP", "INTEGER", null, true, 1);

        u_2 tableColumn10 = new u_2(0, "c", "TEXT", null, false, 1);

        u_2 tableColumn11 = new u_2(0, "pT", "TEXT", null, false, 1);

        // Insertion order follows the column order of the CREATE statement.
        Map hashMap = new LinkedHashMap<>();
        hashMap.put("id", tableColumn);
        hashMap.put("pId", tableColumn2);
        hashMap.put("tId", tableColumn3);
        hashMap.put("t", tableColumn4);
        hashMap.put("p", tableColumn5);
        hashMap.put("prS", tableColumn6);
        hashMap.put("vS", tableColumn7);
        hashMap.put("vD", tableColumn8);
        hashMap.put("iP", tableColumn9);
        hashMap.put("c", tableColumn10);
        hashMap.put("pT", tableColumn11);

        // hashSet stays empty, while hashSet2 collects the three indexes defined below.
        Set hashSet = new LinkedHashSet<>();
        Set hashSet2 = new LinkedHashSet<>();

        // Single-column indexes use K and multi-column ones use L with arrays. Each index passes
        // false because none of the CREATE INDEX statements is UNIQUE.
        y_2 tableIndex = new y_2("index_purchases_pId", G3.a_2.K("pId"), G3.a_2.K("ASC"), false);
        hashSet2.add(tableIndex);

        y_2 tableIndex2 = new y_2("index_purchases_pId_t", G3.a_2.L(new String[]{"pId", "t"}), G3.a_2.L(new String[]{"ASC", "ASC"}), false);
        hashSet2.add(tableIndex2);

        y_2 tableIndex3 = new y_2("index_purchases_pId_prS", G3.a_2.L(new String[]{"pId", "prS"}), G3.a_2.L(new String[]{"ASC", "ASC"}), false);
        hashSet2.add(tableIndex3);

        v_2 tableSchema = new v_2("purchases", hashMap, hashSet, hashSet2);

        // Reads the actual purchases schema from the open database for comparison.
        v_2 tableSchema2 = v_2.a_2.a(sqlDatabase, "purchases");

        // Any difference fails with both layouts in the message. For example, a table lacking pT
        // yields false with its Expected and Found text.
        if (!tableSchema.equals(tableSchema2)) {
            return new F6.a_2(false, "purchases(com.ixtenix.felis.billing.core.database.Purchase).\n Expected:\n" + tableSchema + "\n Found:\n" + tableSchema2);
        }
        return new F6.a_2(true, null);
    }
}
