// Stand-in for the game's config server (a game's server is not rebuilt): it answers each request
// with the entry of config.json, beside this file, under the request's path (under /news/ with the news
// pictures beside it), and 404 for a path that the file has not; under /rtb/ it serves the bid server stand-in (bidserver.BidServer). The
// JDK's own HTTP server does the serving.
package configserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import org.json.JSONObject

object ConfigServer {
    /** The one data file: request paths, each with the JSON that is answered there. */
    val file = File("stubs/configserver/config.json")

    private var server: HttpServer? = null

    /** Starts listening on this machine at the port of [baseUrl] (the server setting), once a process. */
    @Synchronized
    fun start(baseUrl: String) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("localhost", URI(baseUrl).port), 0).apply {
            createContext("/") { exchange ->
                val body = JSONObject(file.readText()).optJSONObject(exchange.requestURI.path)?.toString()?.toByteArray()
                    ?: picture(exchange.requestURI.path)
                exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                exchange.responseBody.use { out -> body?.let(out::write) }
            }
            createContext("/rtb/", bidserver.BidServer)
            start()
        }
    }

    /** Under /news/ the news pictures, files beside the data file (stubs/configserver/news). */
    private fun picture(path: String): ByteArray? =
        File(file.parentFile, path.removePrefix("/")).takeIf { path.startsWith("/news/") && it.isFile }?.readBytes()

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }
}
