/*
 * Builds suspend lambdas that run SDK setup steps only when invoked: adapter initialization
 * through the fetcher resolved from zz0, two settings requests through the loader, and a wait.
 * Both settings builders return the q01 payload cast to q_2, or hand an i01 result to xs3.a with
 * false and return null.
 */
package ads.sdk.init

import dramerex.e33
import dramerex.hf_2
import dramerex.i01
import dramerex.o00
import dramerex.q01
import dramerex.vf0
import dramerex.xs3
import dramerex.zz0
import app.adapters.AdapterInitParams
import admob.AdapterStatusListener
import app.settings.SettingsRequest
import com.google.gson.q_2
import kotlin.time.Duration

/**
 * Each invocation resolves the fetcher from zz0.a() again rather than holding one.
 */
fun initAdapters(params: AdapterInitParams, listener: AdapterStatusListener): suspend () -> Unit = {
    val fetcher = (zz0.a() as vf0).f1.get() as hf_2
    hf_2.a(fetcher, params, listener)
}

// Sends the JSON payload as a string; an error result is reported and yields null.
fun fetchAppSettings(loader: o00, request: q_2): suspend () -> q_2? = {
    when (val response = loader.h.a("google.afma.config.fetchAppSettings", request.toString())) {
        is q01 -> response.b as q_2
        is i01 -> {
            xs3.a(response, false)
            null
        }
    }
}

/**
 * This builder maps results the same way as fetchAppSettings, but sends the typed request through
 * o00.a instead of a named call.
 */
fun fetchSettings(loader: o00, request: SettingsRequest): suspend () -> q_2? = {
    when (val response = o00.a(loader, request)) {
        is q01 -> response.b as q_2
        is i01 -> {
            xs3.a(response, false)
            null
        }
    }
}

/**
 * The wait is the provided duration minus ticker.g(). For example, 5 s provided with g() at 2 s
 * passes 3 s to e33.a, and a larger g() makes the Duration negative.
 */
fun awaitDelay(ticker: e33, durationProvider: suspend () -> Duration): suspend () -> Unit = {
    val duration = durationProvider() - ticker.g()
    e33.a(duration, ticker)
}
