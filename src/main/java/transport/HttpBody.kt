package transport

/** An HTTP answer's body. */
typealias HttpBody = okhttp3.ResponseBody
