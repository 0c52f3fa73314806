/*
 * Holds the lazy provider that the tracker reads its preferences from.
 */
package app.analytics4

import inject.LazyProvider

class SharedPrefsStore(val sharedPreferences: LazyProvider<*>)
