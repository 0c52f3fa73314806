package transport

import kotlinx.coroutines.CoroutineScope

/** The block that a delivery runs on the sender's dispatcher: one send of one event. */
class SendRequest(
    private val url: String,
    private val unencryptedBody: String,
    private val jweBody: String,
    private val sender: MessageSender,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = sender.send(url, unencryptedBody, jweBody)
}
