/*
 * Supplies the SQL and binding for deleting one purchase row by id. Only the id is bound, so the
 * entity's other fields are ignored.
 */
package billing.store

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.ixtenix.felis.billing.core.database.Purchase

class PurchaseDeleteAdapter() : EntityDeleteOrUpdateAdapter<Purchase>() {
    public override fun createQuery(): String {
        return "DELETE FROM `purchases` WHERE `id` = ?"
    }

    public override fun bind(statement: SQLiteStatement, entity: Purchase) {
        statement.bindLong(1, entity.id)
    }
}
