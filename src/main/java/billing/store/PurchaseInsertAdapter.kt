/*
 * Binds every Purchase field to the eleven placeholders of an INSERT into purchases, in the order
 * of the column list. Nullable text fields bind NULL when absent. Both states go in as ordinals,
 * verification data as JSON through the shared converter, and iP as 0 or 1. The read action in
 * PurchaseDaoAction decodes these same encodings.
 */
package billing.store

import androidx.sqlite.SQLiteStatement
import com.ixtenix.felis.billing.core.database.Purchase
import androidx.room.EntityInsertAdapter

class PurchaseInsertAdapter(private val _dao: PurchaseDatabase) :
    EntityInsertAdapter<Purchase>() {
    public override fun createQuery(): String {
        // nullif(?, 0) stores an id of 0 as NULL and keeps any other id, so 42 stays 42. OR ABORT
        // makes a conflicting insert fail the statement.
        return "INSERT OR ABORT INTO `purchases` (`id`,`pId`,`tId`,`t`,`p`,`prS`,`vS`,`vD`,`iP`,`c`,`pT`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
    }

    public override fun bind(statement: SQLiteStatement, entity: Purchase) {
        // Each placeholder index must match its position in the column list of createQuery. Index
        // 1 is id and index 11 is pT.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.productId)
        val _tmpTId: String? = entity.orderId
        if (_tmpTId == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpTId)
        }
        statement.bindText(4, entity.purchaseToken)
        val _tmpP: String? = entity.p
        if (_tmpP == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpP)
        }
        val _tmp: Int
        _tmp = _dao.converter.fromProcessorState(entity.state)
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int
        _tmp_1 = _dao.converter.fromVerificationState(entity.verificationState)
        statement.bindLong(7, _tmp_1.toLong())
        val _tmp_2: String?
        _tmp_2 = _dao.converter.fromPurchaseVerificationDataImpl(entity.verificationData)
        if (_tmp_2 == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmp_2)
        }
        val _tmp_3: Int
        // The boolean is stored as an integer. True becomes 1 and false becomes 0.
        _tmp_3 = (if (entity.iP) 1 else 0)
        statement.bindLong(9, _tmp_3.toLong())
        val _tmpC: String? = entity.c
        if (_tmpC == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpC)
        }
        val _tmpPT: String? = entity.pT
        if (_tmpPT == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpPT)
        }
    }
}
