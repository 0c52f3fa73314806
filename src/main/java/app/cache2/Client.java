/*
 * Coroutine-style contract: load resolves a RequestSigner to a String, and process resolves to a
 * TaskResult.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import network.client.RequestSigner;

public interface Client {

    Object load(RequestSigner requestSigner, Continuation<? super String> continuation);

    Object process(Continuation<? super TaskResult> continuation)
            throws HttpException;
}
