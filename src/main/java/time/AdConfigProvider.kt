package time

import di.CoreComponent
import inject.Provider2

/** The ad config, taken from the core component (FelisInitProvider builds it first). */
object AdConfigProvider : Provider2 {
    override fun get(): Any = CoreComponent.requireInstance().getConfig()
}
