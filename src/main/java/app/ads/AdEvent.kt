package app.ads

/** What may start a load of an ad manager: the same events as the ad controllers'. */
typealias AdEvent = app.ads2.SessionEvent
