/*
 * Binds a Purchase to an UPDATE that rewrites all eleven columns of the row whose id equals the
 * entity's id. It uses the same encodings as the insert adapter: ordinals for states, JSON for
 * verification data, 0 or 1 for iP, and NULL for absent text.
 */
package billing.store

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.ixtenix.felis.billing.core.database.Purchase

class PurchaseUpdateAdapter(private val _dao: PurchaseDatabase) : EntityDeleteOrUpdateAdapter<Purchase>() {
    public override fun createQuery(): String {
        return "UPDATE OR ABORT `purchases` SET `id` = ?,`pId` = ?,`tId` = ?,`t` = ?,`p` = ?,`prS` = ?,`vS` = ?,`vD` = ?,`iP` = ?,`c` = ?,`pT` = ? WHERE `id` = ?"
    }

    public override fun bind(statement: SQLiteStatement, entity: Purchase) {
        val id = entity.id;
        statement.bindLong(1, id)
        statement.bindText(2, entity.productId)
        entity.orderId.let { if (it != null) statement.bindText(3, it) else statement.bindNull(3) }
        statement.bindText(4, entity.purchaseToken)
        entity.p.let { if (it != null) statement.bindText(5, it) else statement.bindNull(5) }
        statement.bindLong(6, _dao.converter.fromProcessorState(entity.state).toLong())
        statement.bindLong(7, _dao.converter.fromVerificationState(entity.verificationState).toLong())
        val _tmp: String? = _dao.converter.fromPurchaseVerificationDataImpl(entity.verificationData)
        _tmp.let { if (it != null) statement.bindText(8, it) else statement.bindNull(8) }
        statement.bindLong(9, (if (entity.iP) 1 else 0).toLong())
        entity.c.let { if (it != null) statement.bindText(10, it) else statement.bindNull(10) }
        entity.pT.let { if (it != null) statement.bindText(11, it) else statement.bindNull(11) }
        // The twelfth placeholder is the WHERE key. The same id was bound first as the new value,
        // so the row keeps its id. If no row has this id, nothing changes.
        statement.bindLong(12, id)
    }
}
