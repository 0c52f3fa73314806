package app.cache2;

import coroutineimpl.Continuation2;
import network.client.RequestSigner;

/**
 * load takes a signer plus a continuation; process may throw HttpException.
 */
public interface Client {

    Object load(RequestSigner requestSigner, Continuation2 continuation);

    Object process(Continuation2 continuation)
            throws HttpException;
}
