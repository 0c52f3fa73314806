package tasks

import news.NewsController

/** Reports a click on a news creative by calling its [url] (off the main thread). */
class ClickReportTask(
    private val controller: NewsController,
    private val url: String,
    private val errorMessage: String,
) : Runnable {
    override fun run() = controller.trackImpression(url, errorMessage)
}
