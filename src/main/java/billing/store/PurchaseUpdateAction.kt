/*
 * Changes only the verification state and verification data of the row with the given id. It
 * returns the number of rows changed, which is 0 when no row has that id. The state is bound as
 * its ordinal and the data as JSON text. The statement is closed in finally on every exit path.
 */
package billing.store

import app.billing.db.VerificationState
import androidx.sqlite.SQLiteConnection
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import androidx.room.util.getTotalChangedRows

internal class PurchaseUpdateAction(
	private val dao: PurchaseDatabase,
	private val verificationState: VerificationState,
	private val purchaseVerificationData: PurchaseVerificationDataImpl,
	private val id: Long,
) : Function1<SQLiteConnection, Int> {
	override fun invoke(connection: SQLiteConnection): Int {
		val _stmt = connection.prepare(SQL)
		try {
			_stmt.bindLong(1, dao.converter.fromVerificationState(verificationState).toLong())
			val _tmp = dao.converter.fromPurchaseVerificationDataImpl(purchaseVerificationData)
			if (_tmp != null) {
				_stmt.bindText(2, _tmp)
			} else {
				// This branch runs only if the converter returns null for the data.
				_stmt.bindNull(2)
			}
			_stmt.bindLong(3, id)
			_stmt.step()
			return getTotalChangedRows(connection)
		} finally {
			_stmt.close()
		}
	}

	companion object {
		val SQL = "UPDATE purchases SET vS = ?, vD = ? WHERE id = ?"
	}
}
