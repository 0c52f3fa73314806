/*
 * Runs one background unit of work: either an HTTP GET through a ResourceLoader or an arbitrary
 * Operation. For a loader, it opens a connection to the URL built from url and queryParams and
 * maps the response code to a parsed result, a null delivery or an error. Errors are posted to the
 * owner's scope on its provider's dispatcher. The connection is disconnected in finally on every
 * path.
 */
package app.web

import app.audio.AdErrorMapper
import app.errors.AdError2
import app.errors.ErrorConverter
import app.flow2.PreferencesUtils
import app.tasks.Operation
import app.url.UrlBuilder
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

// kind 0 loads `target` as a ResourceLoader, kind 1 runs `target` as an Operation
class LoadTask private constructor(
    val kind: Int,
    val target: Any
) : TaskBase(0) {

    constructor(loader: ResourceLoader) : this(0, loader)
    constructor(operation: Operation) : this(1, operation)

    override fun execute() {
        when (kind) {
            0 -> {
                val loader = target as ResourceLoader
                val owner = loader.owner
                var connection: HttpURLConnection? = null
                try {
                    connection = loader.openConnection(UrlBuilder.build(loader.url, loader.queryParams))
                    val responseCode = connection.responseCode
                    // A 200 with no parser delivers null, which ResourceLoader.deliver turns into
                    // the owner's stored error.
                    if (responseCode == 200) {
                        val parser = loader.parser
                        if (parser == null) {
                            loader.deliver(null)
                        } else {
                            try {
                                val result = parser.parse(connection)
                                loader.deliver(result)
                            } catch (t: Throwable) {
                                val error = ErrorConverter.convert(t)
                                // With no owner, the error is dropped.
                                if (owner != null) {
                                    val coroutineContext = owner.provider.dispatcher
                                    owner.scope.launch(coroutineContext) {
                                        deliverError(owner, error)
                                    }
                                }
                            }
                        }
                    } else if (responseCode == 204) {
                        // A 204 also delivers null, so the owner receives its stored error, not a
                        // result.
                        loader.deliver(null)
                    } else {
                        // Any other code, e.g. 404 with message Not Found, becomes the error
                        // "Server response code - 404 Not Found".
                        val error = AdError2("Server response code - $responseCode ${connection.responseMessage}")
                        if (owner != null) {
                            val coroutineContext = owner.provider.dispatcher
                            owner.scope.launch(coroutineContext) {
                                deliverError(owner, error)
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // Catches failures from opening the connection or reading the response code,
                    // including failures raised while following redirects.
                    val error = ErrorConverter.convert(t)
                    if (owner != null) {
                        val coroutineContext = owner.provider.dispatcher
                        owner.scope.launch(coroutineContext) {
                            deliverError(owner, error)
                        }
                    }
                } finally {
                    // Parsing has finished before any result is posted, so the connection is no
                    // longer needed here.
                    PreferencesUtils.disconnect(connection)
                }
            }
            else -> {
                val operation = target as Operation
                try {
                    operation.execute()
                } catch (t: Throwable) {
                    // Operation failures are only logged; nothing is reported to a caller.
                    AdErrorMapper.logThrowable(t)
                }
            }
        }
    }
}
