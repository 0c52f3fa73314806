/*
 * Holds three connection callbacks for the purchases table: one reads a single row by pId, one
 * deletes a list of purchases by id, and one checks whether any row has a given verification
 * state. Each callback prepares its own statement and closes it on every exit path. The converter
 * and delete adapter come from the PurchaseDatabase passed in. As a result, enum columns and JSON
 * columns are decoded the same way the insert and update adapters encoded them.
 */
package billing.store

import app.billing.db.PurchaseState as ProcessorState
import app.billing.db.VerificationState
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow

/**
 * Returns the purchase whose pId matches, or null when no row matches. Because of LIMIT 1,
 * duplicate pIds yield only whichever row SQLite returns first.
 */
internal class PurchaseDaoAction(private val _dao: PurchaseDatabase, private val pId: String) :
    Function1<SQLiteConnection, Purchase?> {
    override fun invoke(connection: SQLiteConnection): Purchase? {
        val _sql: String = "SELECT * FROM purchases WHERE pId = ? LIMIT 1"
        val _stmt: SQLiteStatement = connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, pId)
            // Column positions are resolved by name before stepping, so a missing column throws
            // here instead of reading the wrong data.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfPId: Int = getColumnIndexOrThrow(_stmt, "pId")
            val _columnIndexOfTId: Int = getColumnIndexOrThrow(_stmt, "tId")
            val _columnIndexOfT: Int = getColumnIndexOrThrow(_stmt, "t")
            val _columnIndexOfP: Int = getColumnIndexOrThrow(_stmt, "p")
            val _columnIndexOfPrS: Int = getColumnIndexOrThrow(_stmt, "prS")
            val _columnIndexOfVS: Int = getColumnIndexOrThrow(_stmt, "vS")
            val _columnIndexOfVD: Int = getColumnIndexOrThrow(_stmt, "vD")
            val _columnIndexOfIP: Int = getColumnIndexOrThrow(_stmt, "iP")
            val _columnIndexOfC: Int = getColumnIndexOrThrow(_stmt, "c")
            val _columnIndexOfPT: Int = getColumnIndexOrThrow(_stmt, "pT")
            val _result: Purchase?
            if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpPId: String
                // pId and t are read without a null check, which matches the non-null String
                // parameters they fill in Purchase.
                _tmpPId = _stmt.getText(_columnIndexOfPId)
                val _tmpTId: String?
                if (_stmt.isNull(_columnIndexOfTId)) {
                    _tmpTId = null
                } else {
                    _tmpTId = _stmt.getText(_columnIndexOfTId)
                }
                val _tmpT: String
                _tmpT = _stmt.getText(_columnIndexOfT)
                val _tmpP: String?
                if (_stmt.isNull(_columnIndexOfP)) {
                    _tmpP = null
                } else {
                    _tmpP = _stmt.getText(_columnIndexOfP)
                }
                val _tmpPrS: ProcessorState
                val _tmp: Int
                // The state is stored as an integer ordinal. The converter throws if the value
                // lies outside ProcessorState's range.
                _tmp = _stmt.getLong(_columnIndexOfPrS).toInt()
                _tmpPrS = _dao.converter.toProcessorState(_tmp)
                val _tmpVS: VerificationState
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_columnIndexOfVS).toInt()
                _tmpVS = _dao.converter.toVerificationState(_tmp_1)
                val _tmpVD: PurchaseVerificationDataImpl?
                val _tmp_2: String?
                if (_stmt.isNull(_columnIndexOfVD)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _stmt.getText(_columnIndexOfVD)
                }
                _tmpVD = _dao.converter.toPurchaseVerificationDataImpl(_tmp_2)
                val _tmpIP: Boolean
                val _tmp_3: Int
                _tmp_3 = _stmt.getLong(_columnIndexOfIP).toInt()
                // iP is stored as an integer, and any nonzero value reads as true, so both 1 and 2
                // give true.
                _tmpIP = _tmp_3 != 0
                val _tmpC: String?
                if (_stmt.isNull(_columnIndexOfC)) {
                    _tmpC = null
                } else {
                    _tmpC = _stmt.getText(_columnIndexOfC)
                }
                val _tmpPT: String?
                if (_stmt.isNull(_columnIndexOfPT)) {
                    _tmpPT = null
                } else {
                    _tmpPT = _stmt.getText(_columnIndexOfPT)
                }
                // The arguments are positional, so they must keep Purchase's parameter order.
                _result = Purchase(
                    _tmpId,
                    _tmpPId,
                    _tmpTId,
                    _tmpT,
                    _tmpP,
                    _tmpPrS,
                    _tmpVS,
                    _tmpVD,
                    _tmpIP,
                    _tmpC,
                    _tmpPT
                )
            } else {
                _result = null
            }
            return _result
        } finally {
            // Closing in finally releases the statement whether the method returns a row, returns
            // null or throws.
            _stmt.close()
        }
    }
}

/**
 * Deletes each purchase with one prepared statement. The statement is rebound per purchase, using
 * only its id.
 */
internal class PurchaseDeleteAction(private val _dao: PurchaseDatabase, private val purchases: List<Purchase>) :
    Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        val deleteAdapter = _dao.deleteAdapter
        connection.prepare(deleteAdapter.createQuery()).use { _stmt ->
            for (purchase in purchases) {
                if (purchase != null) {
                    deleteAdapter.bind(_stmt, purchase)
                    _stmt.step()
                    // Resetting the statement lets it run again with the next purchase's binding.
                    _stmt.reset()
                    getTotalChangedRows(connection)
                }
            }
        }
    }
}

/**
 * Reports whether at least one purchase row is in the given verification state.
 */
internal class PurchaseExistsAction(
    private val _dao: PurchaseDatabase,
    private val verificationState: VerificationState
) : Function1<SQLiteConnection, Boolean> {
    override fun invoke(connection: SQLiteConnection): Boolean {
        // EXISTS yields exactly one row that holds 0 or 1.
        val _sql: String = "SELECT EXISTS(SELECT id FROM purchases WHERE vS = ?)"
        val _stmt: SQLiteStatement = connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // The state is bound as its ordinal, the same encoding the adapters use when writing
            // vS.
            val _tmp: Int = _dao.converter.fromVerificationState(verificationState)
            _stmt.bindLong(_argIndex, _tmp.toLong())
            val _result: Boolean
            if (_stmt.step()) {
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(0).toInt()
                _result = _tmp_1 != 0
            } else {
                // If no row is produced, the answer defaults to false.
                _result = false
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
