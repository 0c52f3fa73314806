/*
 * Wraps one JsonParser in a read-only property so it can be passed around.
 */
package app.player

import app.network6.JsonParser

class JsonParserHolder(
	val jsonParser: JsonParser,
)
