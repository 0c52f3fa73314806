// Stand-in for the Unity Ads SDK's ByteString extensions (the SDK isn't served): reads a 16-byte id as a UUID.
package com.unity3d.ads.core.extensions

import com.google.protobuf.ByteString
import java.nio.ByteBuffer
import java.util.UUID

fun ByteString.toUUID(): UUID {
    val buffer = ByteBuffer.wrap(toByteArray())
    return UUID(buffer.long, buffer.long)
}
