/*
 * Keeps a purchase history as a JSON list under the "history" key of the SharedPreferences that
 * cloudPreferences.get() supplies. Each entry pairs product details with a purchase. Reads and
 * writes switch to storageDispatcher.
 */
package com.ixtenix.felis.billing.core.repository

import android.content.SharedPreferences

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import json.JsonParser

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

internal class HistoryRepository(
    private val storageDispatcher: CoroutineDispatcher,
    private val jsonParser: JsonParser,
    private val cloudPreferences: ry.a_2<SharedPreferences>
) {
    private val mutex = Mutex()

    private suspend fun getHistoryFromPrefs(): List<PrefsEntry> = withContext(storageDispatcher) {
        // A missing key returns an empty list without parsing.
        val json = cloudPreferences.get().getString("history", null) ?: return@withContext emptyList()
        // A null parse result also becomes empty, so callers never receive null.
        jsonParser.fromJsonList(json, PrefsEntry::class.java) ?: emptyList()
    }

    private suspend fun saveHistoryToPrefs(history: List<PrefsEntry>) {
        withContext(storageDispatcher) {
            val json = jsonParser.toJsonList(history, PrefsEntry::class.java)
            // apply() commits asynchronously, so this returns before the write reaches disk.
            cloudPreferences.get().edit().putString("history", json).apply()
        }
    }

    /**
     * The short JSON names "iap" and "p" are the stored keys, and renaming them stops old entries
     * from mapping onto these fields.
     */
    @JsonClass(generateAdapter = true)
    internal data class PrefsEntry(
        @Json(name = "iap") val product: InAppProductDetails,
        @Json(name = "p") val purchase: Purchase
    )
}
