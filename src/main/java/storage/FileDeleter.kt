package storage

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Sends the VAST renderer's tracking URLs: delete(url) fires one GET in the background and drops
 * the answer. A malformed URL throws IllegalArgumentException at once.
 */
object FileDeleter {
    private val client by lazy { OkHttpClient() }

    fun delete(url: String) {
        client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }
}
