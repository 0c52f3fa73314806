package io.bidmachine

import ads.rtb2.HttpFetchTask
import ads.rtb2.ServerUrlConfig
import app.async.TaskExecutor
import rtb.AdResponse2

/** Reports a shown RTB ad: each of its impression URLs is requested on [taskExecutorService], 15 s at most. */
class b0_2(private val sdkContext: ServerUrlConfig, private val taskExecutorService: TaskExecutor) {
    fun y(response: AdResponse2) {
        for (url in response.impressionUrls) {
            taskExecutorService.submitWithTimeout(HttpFetchTask(url, 0), null, 15000L, null)
        }
    }
}
