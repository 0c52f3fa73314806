package di.providers

import app.auth.ServiceProvider
import app.bratazo.PromotionApi
import dagger.internal.Factory
import retrofit2.Retrofit as ApiClient

class AdServiceProvider(
    private val provider: ServiceProvider,
) : Factory<PromotionApi> {

    /**
     * Throws ClassCastException if the provider yields anything but an ApiClient.
     */
    override fun get(): PromotionApi =
        (provider.get() as ApiClient).create(PromotionApi::class.java)
}
