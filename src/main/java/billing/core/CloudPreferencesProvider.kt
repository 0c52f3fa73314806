/*
 * Builds the private "FelisBillingCoreCloud" preferences from the injected context. The provider's
 * value must be a Context, or the cast throws.
 */
package billing.core

import android.content.Context
import android.content.SharedPreferences
import dagger.internal.Factory
import javax.inject.Provider

internal class CloudPreferencesProvider(
    private val contextProvider: Provider<*>,
) : Factory<SharedPreferences> {
    override fun get(): SharedPreferences =
        (contextProvider.get() as Context)
            .getSharedPreferences("FelisBillingCoreCloud", Context.MODE_PRIVATE)
}
