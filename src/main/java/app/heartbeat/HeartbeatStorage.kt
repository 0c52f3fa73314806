/*
 * Pairs lazily provided preferences with the dispatcher that HeartbeatTracker uses to read and
 * write them.
 */
package app.heartbeat

import android.content.SharedPreferences
import app.inject.LazyProvider
import kotlinx.coroutines.CoroutineDispatcher

public class HeartbeatStorage(
    val sharedPreferences: LazyProvider<SharedPreferences>,
    val storageDispatcher: CoroutineDispatcher
)
