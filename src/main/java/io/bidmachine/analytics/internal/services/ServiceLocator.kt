package io.bidmachine.analytics.internal.services

import android.content.Context

/**
 * Root dependency container for the SDK.
 *
 * Each component group is created lazily on first access.
 */
internal class ServiceLocator(context: Context) {

    /**
     * Only the application context is kept, so the locator never holds on to an Activity or other
     * short-lived context.
     */
    val context = context.applicationContext

    /** Database tables and the key-value store. */
    val databaseComponents by lazy { DatabaseComponents(this.context) }

    /** Tracking client, device info and config store. */
    val sdkComponents by lazy { SdkComponents(this.context) }

    /** Event and session stores, backed by the key-value store of [databaseComponents]. */
    val eventComponents by lazy { EventComponents(databaseComponents.sharedPrefsStore) }

    val extraComponent: yq.b_2 by lazy { yq.a_2() }
}
