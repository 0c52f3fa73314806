package app.analytics

typealias EventType2 = app.analytics3.AnalyticsEventType
