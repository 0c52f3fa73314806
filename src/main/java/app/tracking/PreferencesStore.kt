/*
 * Implements Storage around a BillingClientProvider and adds no members.
 */
package app.tracking

import preferences.BillingClientProvider

class PreferencesStore(private val sharedPreferences: BillingClientProvider) : Storage
