/*
 * Wraps a lazily resolved SharedPreferences so the store is opened only when first needed.
 */
package analytics

import android.content.SharedPreferences
import dagger.Lazy

class FirebasePreferences(val sharedPreferences: Lazy<SharedPreferences>)
