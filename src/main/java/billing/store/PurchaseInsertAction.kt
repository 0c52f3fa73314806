/*
 * Holds two connection callbacks. One inserts a Purchase through the shared insert adapter and
 * returns its row id, or -1 when no row changed. The other rewrites a whole row through the update
 * adapter.
 */
package billing.store

import androidx.sqlite.SQLiteConnection
import com.ixtenix.felis.billing.core.database.Purchase
import androidx.room.util.getTotalChangedRows

internal class PurchaseInsertAction(
	private val _dao: PurchaseDatabase, private val item: Purchase
) : Function1<SQLiteConnection, Long> {
	override fun invoke(connection: SQLiteConnection): Long {
		val insertAdapter = _dao.insertAdapter
		connection.prepare(insertAdapter.createQuery()).use { statement ->
			insertAdapter.bind(statement, item)
			statement.step()
		}
		// Nothing was inserted, so there is no row id to report
		if (getTotalChangedRows(connection) == 0) {
			return -1L
		}
		// last_insert_rowid reports the last insert made on this connection, so it must run right
		// after the insert above. For example, an item with id 0 is inserted with a NULL id, and
		// this query returns the id SQLite stored.
		return connection.prepare("SELECT last_insert_rowid()").use { statement ->
			statement.step()
			statement.getLong(0)
		}
	}
}

/**
 * Matches the row by the item's own id and returns nothing to the caller.
 */
internal class PurchaseEntityUpdateAction(
	private val _dao: PurchaseDatabase, private val item: Purchase
) : Function1<SQLiteConnection, Unit> {
	override fun invoke(connection: SQLiteConnection) {
		val updateAdapter = _dao.updateAdapter
		connection.prepare(updateAdapter.createQuery()).use { statement ->
			updateAdapter.bind(statement, item)
			statement.step()
		}
		getTotalChangedRows(connection)
	}
}
