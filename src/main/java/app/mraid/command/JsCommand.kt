package app.mraid.command

/** A command that the ad's script sent through the MRAID bridge; [jsCommand] is its raw text. */
interface JsCommand {
    val jsCommand: String
}

/** The command's query parameters, undecoded: "expand?url=a&x=1" gives {url=a, x=1}. */
fun String.getParams(): Map<String, String> =
    substringAfter('?', "").split('&').filter { it.isNotEmpty() }
        .associate { it.substringBefore('=') to it.substringAfter('=', "") }
