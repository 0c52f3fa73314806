package dimodule

import analytics.AnalyticsImpl
import android.util.Log
import app.network6.JsonParser
import json.JsonParserImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Makes the core's shared pieces that need no other part of the core.
 */
class CoreModule {
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    fun provideCoroutineScope(dispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    fun provideJsonParser(): JsonParser = JsonParserImpl()

    /** The first tracker writes each event to the log. */
    fun provideMainTracker(): AnalyticsImpl.Tracker = AnalyticsImpl.Tracker { Log.i("Analytics", it.toString()) }

    fun provideExternalTrackers(): List<AnalyticsImpl.Tracker> = emptyList()
}
