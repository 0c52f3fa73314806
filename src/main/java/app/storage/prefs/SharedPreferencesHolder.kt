/*
 * Wraps one SharedPreferencesDataProvider, exposed through a read-only property.
 */
package app.storage.prefs

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class SharedPreferencesHolder(
    val provider: SharedPreferencesDataProvider
)
