package app.analytics

typealias EventType = app.analytics3.AnalyticsEventType
