package app.ads2

/** What may start a load of an ad controller: the auto-load events and those a subclass adds. */
enum class SessionEvent { OnLoadStart, OnNetworkAvailable, OnConfigurationAvailable, OnResume, OnNewSession, OnLoadFailed, OnShowFinish }
