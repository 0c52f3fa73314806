/*
 * Parses a VAST response from the top level and sends either the document to onSuccess or
 * parseData's error message to onFailure.
 */
package vast2

import app.ads.vast.VastParseFunction

suspend fun loadVast(
    parser: VastParser,
    request: String,
    vastUrl: String,
    onSuccess: VastParseFunction,
    onFailure: VastParseFunction,
) {
    parser.parseData(request, 0, vastUrl).let { (vastDocument, error) ->
        if (vastDocument != null) onSuccess(vastDocument) else onFailure(error)
    }
}
