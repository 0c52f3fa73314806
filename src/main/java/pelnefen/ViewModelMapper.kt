/*
 * Builds the view model from a component. It takes storage and a coroutine scope from the core
 * component and a persistence controller from its provider. Storage and controller are wrapped in
 * a ReadStore, and the view model gets that store plus the scope.
 */
package pelnefen

import checks.Checks
import di.ComplianceComponent
import persistence.PersistenceDataController
import store.ReadStore
import viewmodel.AgeGateViewModel

class ViewModelMapper : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        val component = o as ComplianceComponent
        val coreComponent = component.coreComponent
        val storage = coreComponent.storage()
        // Storage is checked before the controller is fetched, and the scope only after the store
        // is built.
        Checks.checkNotNull(storage)
        val controller = component.persistenceControllerProvider.get() as PersistenceDataController
        val readStore = ReadStore(storage, controller)
        val scope = coreComponent.coroutineScope()
        Checks.checkNotNull(scope)
        return AgeGateViewModel(readStore, scope)
    }
}
