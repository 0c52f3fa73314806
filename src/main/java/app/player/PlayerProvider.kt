package app.player

import app.network6.JsonParser
import javax.inject.Provider

/** The gallery's player configs are read with the core's JSON parser. */
class PlayerProvider(private val parser: Provider<*>) : Provider<JsonParserHolder> {
    override fun get() = JsonParserHolder(parser.get() as JsonParser)
}
