package json

import com.squareup.moshi.Moshi
import inject.Provider2
import javax.inject.Provider

/** The JSON parser on the graph's Moshi. */
class JsonAdapterProvider(private val moshi: Provider<*>) : Provider2 {
    override fun get(): Any = JsonParserImpl(moshi.get() as Moshi)
}
