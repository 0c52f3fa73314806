package app.di2;

import kotlin.coroutines.Continuation;

/**
 * A uid source: convert is a suspend call that yields the uid, or null when it has none.
 */
public interface ResultConverter {
    Object convert(Continuation<? super String> continuation);
}
