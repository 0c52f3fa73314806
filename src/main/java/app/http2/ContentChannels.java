/*
 * Exposes one channel plus separate write and read channels, typed from io.ktor.utils.io.
 */
package app.http2;

import io.ktor.utils.io.Q_2;
import io.ktor.utils.io.u_2;

public interface ContentChannels {
    Q_2 getChannel();

    u_2 getWriteChannel();

    u_2 getReadChannel();
}
