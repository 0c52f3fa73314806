package app.di2;

import app.uid.UidRequest;

/**
 * Converts a UidRequest to a response. The result is untyped, so callers cast it.
 */
public interface ResultConverter {
    Object getResponse(UidRequest uidRequest);
}
