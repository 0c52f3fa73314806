package appconfig

/** The ads' app config as valvabex.EventDispatcher is handed it; the one it can use is a [ScopeHolder]. */
interface Config
