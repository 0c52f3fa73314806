/*
 * Builds and holds the shared converter, the wrapped RoomDatabase and the insert, delete and
 * update adapters that the purchase actions reach through it.
 */
package billing.store

import androidx.room.RoomDatabase

class PurchaseDatabase(database: RoomDatabase) : PurchaseDao() {
	val converter: PurchaseConverter = PurchaseConverter()
	val database: RoomDatabase = database
	val insertAdapter: PurchaseInsertAdapter = PurchaseInsertAdapter(this)
	val deleteAdapter: PurchaseDeleteAdapter = PurchaseDeleteAdapter()
	val updateAdapter: PurchaseUpdateAdapter = PurchaseUpdateAdapter(this)

	companion object
}
