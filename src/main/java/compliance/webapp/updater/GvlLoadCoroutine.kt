/*
 * Parses the bundled globalVendorList.json asset into a GlobalVendorList, failing if parsing
 * yields null, and stores it as gvlModel in persisted data.
 */
package compliance.webapp.updater

import app.compliance4.PersistenceDataProvider
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import kotlinx.coroutines.withContext

internal suspend fun GlobalVendorListUpdater.loadGvl() {

	val fileData: String = readFile( context.resources.assets, "globalVendorList.json")
	val model = jsonParser.fromJson(GlobalVendorList::class.java, fileData)!!

	(persistenceController as PersistenceDataProvider).run {
		// Reading, modifying and storing the persisted data all run on persistenceDispatcher.
		withContext(persistenceDispatcher) {
			val dataObject = persistedData
			dataObject.gvlModel = model
			storeData(dataObject)
		}
	}
}
