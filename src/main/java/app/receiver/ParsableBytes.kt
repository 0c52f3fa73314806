package app.receiver

typealias ParsableBytes = androidx.media3.common.util.ParsableByteArray
