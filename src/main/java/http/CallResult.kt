package http

import okhttp3.Response
import okhttp3.ResponseBody

/** An HTTP call's answer: its [rawResponse] and its [body], null when it has none. */
class CallResult(val rawResponse: Response, val body: ResponseBody?)
