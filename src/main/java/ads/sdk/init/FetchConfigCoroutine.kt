package ads.sdk.init

import dramerex.hf_2
import dramerex.vf0
import dramerex.zz0
import kotlinx.coroutines.CoroutineScope

// Resolves the fetcher from the SDK component and returns the result of its call with an empty set.
val fetchConfig: suspend CoroutineScope.() -> Any? = {
    val fetcher = (zz0.a() as vf0).f1.get() as hf_2
    hf_2.a(fetcher, emptySet())
}
