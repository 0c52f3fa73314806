package prefs2

/** Hands out the app's Context, as [SharedPrefsProvider] reads it. */
typealias ContextProvider = javax.inject.Provider<*>
