package app.support3

import com.ixtenix.inventory.navidad.o7.config.AdAdapterTypeAdapter
import com.ixtenix.inventory.navidad.o7.config.DurationAdapter
import com.ixtenix.inventory.navidad.o7.config.StopConditionAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** The inventory's Moshi: its config's own adapters (durations in seconds, stop conditions, adapter types), then Kotlin reflection. */
class JsonSerializer private constructor(val moshi: Moshi) {
    companion object {
        private val shared by lazy {
            JsonSerializer(
                Moshi.Builder().add(StopConditionAdapter()).add(AdAdapterTypeAdapter()).add(DurationAdapter())
                    .add(KotlinJsonAdapterFactory()).build()
            )
        }

        @JvmStatic
        fun getInstance(): JsonSerializer = shared
    }
}
