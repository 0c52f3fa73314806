package io.bidmachine.analytics.internal.services

import io.bidmachine.analytics.internal.events.EventStore
import io.bidmachine.analytics.internal.events.SessionStore
import io.bidmachine.analytics.internal.prefs.KeyValueStore

/**
 * Holds the event and session stores.
 */
internal class EventComponents(keyValueStore: KeyValueStore) {

    /** Event store backed by [keyValueStore]. */
    val eventStore by lazy { EventStore(keyValueStore) }

    /**
     * Built once on first read. Unlike eventStore, it takes no key-value store.
     */
    val sessionStore by lazy { SessionStore() }
}
