package billing.core

import android.content.Context
import android.content.SharedPreferences

internal class CloudPreferencesProvider(
    private val contextProvider: ii.a_2<*>,
) : Bn.c_2<SharedPreferences> {
    /**
     * Opens the private "FelisBillingCoreCloud" file, kept apart from "FelisBillingCore".
     */
    override fun get(): SharedPreferences =
        (contextProvider.get() as Context)
            .getSharedPreferences("FelisBillingCoreCloud", Context.MODE_PRIVATE)
}
