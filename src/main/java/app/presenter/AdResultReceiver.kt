package app.presenter

import android.os.Bundle
import android.os.ResultReceiver

/** Hands a renderer's events (a code and its data) to [onResult], on the thread that sends them. */
class AdResultReceiver(private val onResult: (Int, Bundle?) -> Unit) : ResultReceiver(null) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) = onResult(resultCode, resultData)

    fun sendResult(code: Int, data: Bundle?) = send(code, data)
}
