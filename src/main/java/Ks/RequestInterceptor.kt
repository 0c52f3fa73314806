/*
 * Adds headers or query parameters to outgoing requests, with the branch chosen by `kind` and
 * `dependency` cast to whatever that branch needs. Kind 0 fills in standard headers, attaches and
 * stores cookies, and unzips gzip responses it asked for. Kind 2 adds app and device parameters to
 * URLs whose host is localhost. Kind 1 and every other kind default Content-Type and User-Agent.
 * Each branch casts the chain to RealInterceptorChain and calls proceed once.
 */
package Ks

import Es.CookieJar
import Es.Interceptor
import Es.Response
import Fs.toHostHeader
import Vs.GzipSource
import Vs.buffer
import android.os.Build
import ads.identity.AdsEnvironment
import app.buildinfo.AppInfoProvider
import ads.identity.SessionStore
import app.core.AppConfig
import app.core.MapsKt
import app.logging2.tagged
import app.network5.ParamEncoder
import app.network5.RequestContext
import app.tree.TreeRegistry
import bs.runBlocking

/**
 * `dependency` must match `kind`: a CookieJar for 0, an AppInfoProvider for 1, a RequestContext
 * for 2 and an AdsEnvironment for any other value. A mismatch only fails, as a ClassCastException,
 * when a request passes through.
 */
class RequestInterceptor(
    @JvmField val dependency: Any,
    @JvmField val kind: Int,
) : Interceptor {

    /**
     * Kind 0 is the only branch that uses a cookie jar, so this constructor selects it.
     */
    constructor(cookieJar: CookieJar) : this(cookieJar, 0)

    override fun intercept(chain: Interceptor.Chain): Response {
        when (kind) {
            0 -> {
                // Any chain that is not a RealInterceptorChain makes this cast throw.
                val realInterceptorChain = chain as RealInterceptorChain
                val request = realInterceptorChain.request
                val builder = request.newBuilder()
                val body = request.body
                if (body != null) {
                    val contentType = body.contentType()
                    if (contentType != null) {
                        builder.header("Content-Type", contentType.toString())
                    }
                    // A length of -1 means unknown, so the body is sent chunked. The two branches
                    // keep Content-Length and Transfer-Encoding from both being present.
                    val contentLength = body.contentLength()
                    if (contentLength != -1L) {
                        builder.header("Content-Length", contentLength.toString())
                        builder.removeHeader("Transfer-Encoding")
                    } else {
                        builder.header("Transfer-Encoding", "chunked")
                        builder.removeHeader("Content-Length")
                    }
                }
                val headers = request.headers
                val url = request.url
                if (headers["Host"] == null) {
                    builder.header("Host", url.toHostHeader())
                }
                if (headers["Connection"] == null) {
                    builder.header("Connection", "Keep-Alive")
                }
                // Only a gzip encoding requested here is decoded transparently below.
                var transparentGzip = true
                // Gzip is requested only when the caller set neither Accept-Encoding nor Range. A
                // response to a caller's own encoding choice is passed through undecoded.
                if (headers["Accept-Encoding"] == null && headers["Range"] == null) {
                    builder.header("Accept-Encoding", "gzip")
                } else {
                    transparentGzip = false
                }
                val cookieJar = dependency as CookieJar
                val cookies = cookieJar.loadForRequest(url)
                if (cookies.isNotEmpty()) {
                    // For example, cookies a=1 and b=2 give the header "a=1; b=2".
                    builder.header("Cookie", cookies.joinToString("; ") { "${it.name}=${it.value}" })
                }
                if (headers["User-Agent"] == null) {
                    builder.header("User-Agent", "okhttp/5.3.2")
                }
                val networkRequest = builder.build()
                val networkResponse = realInterceptorChain.proceed(networkRequest)
                val responseHeaders = networkResponse.headers
                // The cookie jar gets the response headers for the URL actually sent, after the
                // headers above were added.
                cookieJar.receiveHeaders(networkRequest.url, responseHeaders)
                // Setting the built request here lets callers see the headers this branch added,
                // not the original request.
                val responseBuilder = networkResponse.newBuilder().request(networkRequest)
                if (transparentGzip &&
                    "gzip".equals(networkResponse.header("Content-Encoding"), ignoreCase = true) &&
                    networkResponse.promisesBody()
                ) {
                    val responseBody = networkResponse.body
                    if (responseBody != null) {
                        val gzipSource = GzipSource(responseBody.source())
                        val strippedHeaders = responseHeaders.newBuilder()
                        // The decompressed body no longer matches the compressed length or
                        // encoding, so both headers are removed. The new body reports length -1
                        // (unknown).
                        strippedHeaders.removeAll("Content-Encoding")
                        strippedHeaders.removeAll("Content-Length")
                        responseBuilder.headers(strippedHeaders.build())
                        val contentType = networkResponse.header("Content-Type")
                        responseBuilder.body(RealResponseBody(contentType, -1L, gzipSource.buffer()))
                    }
                }
                return responseBuilder.build()
            }
            1 -> {
                val realInterceptorChain = chain as RealInterceptorChain
                val request = realInterceptorChain.request
                val builder = request.newBuilder()
                val headers = request.headers
                // Content-Type comes from the body's type first, then the existing header, then
                // application/json. For example, a GET with neither a body nor the header gets
                // application/json.
                val other: Any = request.body?.contentType() ?: headers["Content-Type"] ?: "application/json"
                builder.header("Content-Type", other.toString())
                val userAgent = headers["User-Agent"]
                builder.header(
                    "User-Agent",
                    userAgent ?: (dependency as AppInfoProvider).storageInfo.value as String
                )
                return realInterceptorChain.proceed(builder.build())
            }
            2 -> {
                val realInterceptorChain = chain as RealInterceptorChain
                val request = realInterceptorChain.request
                // Only requests to the local placeholder host get the config query parameters.
                if (request.url.host != "localhost") {
                    return realInterceptorChain.proceed(request)
                }
                val url = request.url
                val builder = url.newBuilder()
                val requestContext = dependency as RequestContext
                val linkedHashMap = LinkedHashMap<String, String>()
                // runBlocking holds the calling thread until the override lookup finishes. A null
                // result means no override.
                val countryOverride: String? = runBlocking { requestContext.fetchCountryOverride() }
                linkedHashMap["aK"] = AppConfig.appKey
                val appInfoProvider = requestContext.appInfoProvider as AppInfoProvider
                linkedHashMap["aV"] = appInfoProvider.appVersion
                linkedHashMap["lV"] = "3.3.0"
                // The "u" entry is added only when a user id is present.
                val userId = SessionStore.userId.value as String?
                if (userId != null) {
                    linkedHashMap["u"] = userId
                }
                linkedHashMap["aId"] = appInfoProvider.packageId.value as String
                linkedHashMap["oV"] = Build.VERSION.RELEASE
                linkedHashMap["dM"] = Build.MODEL
                if (countryOverride != null) {
                    linkedHashMap["cCO"] = countryOverride
                }
                // With an override such as "DE", both cCO and cCF are "DE". Without one, only cCF
                // is sent, holding the provider's countryCode.
                linkedHashMap["cCF"] = countryOverride ?: appInfoProvider.countryCode
                linkedHashMap["sdk"] = Build.VERSION.SDK_INT.toString()
                val forest = TreeRegistry.forest
                // This log shows the values before ParamEncoder is applied.
                forest.tagged("config").d("Request parameters: $linkedHashMap")
                var map = MapsKt.mapValues(linkedHashMap, ParamEncoder.instance)
                // Only this exact encoded path gets the wrapped map. Every other localhost path
                // gets the encoded map as is.
                if (url.encodedPath == "/rest/sC/v2") {
                    map = MapsKt.wrap("u", map)
                }
                forest.tagged("core").d("QueryParams: $map")
                for ((key, value) in map.entries) {
                    // Keys are cast to String and values turned into text with toString before
                    // they are added to the URL.
                    builder.addQueryParameter(key as String, value.toString())
                }
                return realInterceptorChain.proceed(
                    request.newBuilder().url(builder.build()).build()
                )
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here. It matches kind 1 except that the
                // fallback User-Agent comes from AdsEnvironment.
                val realInterceptorChain = chain as RealInterceptorChain
                val request = realInterceptorChain.request
                val builder = request.newBuilder()
                val headers = request.headers
                val other: Any = request.body?.contentType() ?: headers["Content-Type"] ?: "application/json"
                builder.header("Content-Type", other.toString())
                val userAgent = headers["User-Agent"]
                builder.header(
                    "User-Agent",
                    userAgent ?: (dependency as AdsEnvironment).userAgent.value as String
                )
                return realInterceptorChain.proceed(builder.build())
            }
        }
    }
}
