/*
 * Base for bridge commands. It keeps the raw string and parses the part after '?' into decoded
 * name-value pairs the first time params is read.
 */
package app.mraid

import java.net.URLDecoder

abstract class MraidCommand(val rawCommand: String) {

    /**
     * For example, "resize?width=320&x&a=b=c" gives {width=320, a=b=c}. Pieces without '=' are
     * dropped, a repeated name keeps its last value, and a string with no '?' is parsed whole.
     */
    val params: Map<String, String> by lazy {
        rawCommand.substringAfter("?")
            .split("&")
            .filter { param -> param.contains("=") }
            .associate { param ->
                val idx = param.indexOf("=")
                val name = decodeValue(param.substring(0, idx))
                val value = decodeValue(param.substring(idx + 1))
                return@associate name to value
            }
    }

    internal companion object CommandParser {

        fun decodeValue(value: String): String = URLDecoder.decode(value, Charsets.UTF_8.name())
    }
}
