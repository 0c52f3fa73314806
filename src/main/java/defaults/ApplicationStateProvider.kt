package defaults

import di.AppDependencies
import di.CoreComponent
import inject.Provider2

/** The app state, taken from the core component (FelisInitProvider builds it first). */
object ApplicationStateProvider : Provider2 {
    override fun get(): Any = (CoreComponent.requireInstance() as AppDependencies).applicationState()
}
