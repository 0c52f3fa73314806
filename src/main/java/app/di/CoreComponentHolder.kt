package app.di

import di.CoreComponent

/** Hands out the process's core component, which FelisInitProvider makes before any screen opens. */
object CoreComponentHolder {
    @JvmStatic
    fun getComponent(): CoreComponent = CoreComponent.requireInstance()
}
