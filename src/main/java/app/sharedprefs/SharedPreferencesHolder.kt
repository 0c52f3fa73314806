/*
 * Holds one SharedPreferencesDataProvider, exposed as a read-only property.
 */
package app.sharedprefs

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class SharedPreferencesHolder(
    val sharedPreferencesDataProvider: SharedPreferencesDataProvider
)
