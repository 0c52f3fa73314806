package di.providers

import app.auth.ServiceProvider
import app.bratazo.PromotionApi
import dagger.internal.Factory
import retrofit2.Retrofit

class AdServiceProvider(
    private val provider: ServiceProvider,
) : Factory<PromotionApi> {

    /**
     * Throws ClassCastException if the provider yields anything but a Retrofit.
     */
    override fun get(): PromotionApi =
        (provider.get() as Retrofit).create(PromotionApi::class.java)
}
