/*
 * An IllegalStateException with several ways to build its message; the Response constructor embeds
 * the response and its cached body text.
 */
package app.receiver

import okhttp3.Response

open class BadResponseException : IllegalStateException {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(response: Response, cachedResponseText: String) : super(
        "Bad response: $response. " + "Text: \"$cachedResponseText\""
    )
    constructor(message : String?, nope : Throwable?) : super (message, nope)
    constructor(message: String?, field: Int) : super (message)
    /**
     * Field 8 yields the wrong-type message, and any other value yields the key-not-found message.
     */
    constructor(field:Int) : super(if (field == 8) "Wrong value type!" else "Key not found!")

}
