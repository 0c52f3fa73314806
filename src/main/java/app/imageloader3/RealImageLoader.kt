/*
 * Builds an image loader whose registry turns request data into keys, fetched content and decoded
 * images, then runs each request through an interceptor chain that ends with a RequestInterceptor.
 * enqueue starts executeMain in the loader's own scope and returns a disposable for that job.
 * executeMain merges in the loader defaults, looks up the memory cache and shows a cached bitmap
 * or placeholder. It then resolves the size, runs the chain on the request's interceptor
 * dispatcher and reports success or error to the target and both listeners. A thrown failure
 * becomes an ErrorResult through handleFailure, but a cancellation is reported and rethrown.
 */
package app.imageloader3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import coil.EventListener
import coil.memory.MemoryCache
import decode.ImageDecoder
import fetch.AssetFetcher
import fetch.BitmapDecoder
import fetch.ByteBufferDecoder
import fetch.ContentFetcher
import fetch.DrawableDecoder
import fetch.FileFetcher
import fetch.ImageFetcher
import fetch.ResourceFetcher
import intercept.InterceptorChain
import intercept.RequestInterceptor
import cachekey.FileKeyGenerator
import key.UriKeyGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import lifecycle.awaitStarted
import map.ByteArrayMapper
import map.HttpUrlMapper
import mapping.ResourceIdToUriMapper
import mapping.ResourceUriResolver
import mapping.StringToUriMapper
import map.UriMapper
import memory.TieredMemoryCache
import okhttp3.HttpUrl
import request.ActionBase
import request.ActionTarget
import request.DefaultRequestOptions
import request.Disposable
import request.ErrorResult
import request.ImageNull
import request.ImageRequest
import request.ImageResult
import request.NullDataException
import request.SuccessResult
import service.RequestService
import target.Target
import target.ViewTarget
import transition.TransitionTarget
import util.ImageLoaderOptions
import util.SystemCallbacks
import util.ViewRequest
import util.resolve
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext

class RealImageLoader(
    val context: Context,
    val defaults: DefaultRequestOptions,
    val memoryCache: Lazy<TieredMemoryCache?>,
    diskCache: Lazy<*>,
    callFactory: Lazy<*>,
    components: ComponentRegistry,
    options: ImageLoaderOptions
) : ImageLoader {
    /**
     * SupervisorJob keeps one failed request from cancelling the others started by enqueue, and
     * Dispatchers.Main.immediate runs executeMain at once when the caller is already on the main
     * thread. Exceptions that escape a coroutine go to LoaderExceptionHandler.
     */
    val scope: CoroutineScope = CoroutineScope(
        SupervisorJob()
            .plus(Dispatchers.Main.immediate)
            .plus(LoaderExceptionHandler(this))
    )
    private val requestService: RequestService
    private val isShutdown = AtomicBoolean(false)
    private val registry: ComponentRegistry
    /**
     * Holds the registry interceptors followed by RequestInterceptor; it is built once in init and
     * every InterceptorChain gets the same list.
     */
    private val interceptors: List<*>

    init {
        // These callbacks go to RequestService here and are registered with the context only at
        // the end of init.
        val systemCallbacks = SystemCallbacks(this, context, options.networkObserverEnabled)
        this.requestService = RequestService(this, systemCallbacks)
        val registryBuilder = RegistryBuilder(components)
        registryBuilder.addMapper(HttpUrlMapper(), HttpUrl::class.java)
        registryBuilder.addMapper(StringToUriMapper(), String::class.java)
        registryBuilder.addMapper(ResourceUriResolver(), Uri::class.java)
        registryBuilder.addMapper(UriMapper(), Uri::class.java)
        // Int::class.javaObjectType is the boxed java.lang.Integer, which is the class an Int has
        // when it is passed as request data, so the primitive int class would not match.
        registryBuilder.addMapper(ResourceIdToUriMapper(), Int::class.javaObjectType)
        registryBuilder.addMapper(ByteArrayMapper(), ByteArray::class.java)
        registryBuilder.keyers.add(Pair(UriKeyGenerator(), Uri::class.java))
        registryBuilder.keyers.add(Pair(FileKeyGenerator(options.includeTimestamp), File::class.java))
        // callFactory and diskCache stay Lazy here, so neither is created while the loader is
        // built.
        registryBuilder.addFetcher(ImageFetcher(callFactory, diskCache, options.scale), Uri::class.java)
        registryBuilder.addFetcher(FileFetcher(), File::class.java)
        registryBuilder.addFetcher(AssetFetcher(), Uri::class.java)
        registryBuilder.addFetcher(ResourceFetcher(), Uri::class.java)
        registryBuilder.addFetcher(ContentFetcher(), Uri::class.java)
        // Drawable, Bitmap and ByteBuffer data are already in memory, and their handlers go into
        // the fetcher list under those types.
        registryBuilder.addFetcher(DrawableDecoder(), Drawable::class.java)
        registryBuilder.addFetcher(BitmapDecoder(), Bitmap::class.java)
        registryBuilder.addFetcher(ByteBufferDecoder(), ByteBuffer::class.java)
        // This is the only decoder factory added, and it is limited by options.maxSize and
        // options.config.
        registryBuilder.decoders.add(
            ImageDecoder.BitmapDecoderFactory(
                options.maxSize,
                options.config
            )
        )
        val builtRegistry = registryBuilder.build()
        this.registry = builtRegistry
        val fetcherList = builtRegistry.interceptors
        // RequestInterceptor is appended after every registry interceptor, so it is the last entry in
        // the chain that executeMain starts at index 0.
        this.interceptors = fetcherList + RequestInterceptor(this, this.requestService)

        // Registration comes after every field has been assigned, so a callback into the loader
        // finds them set.
        context.registerComponentCallbacks(systemCallbacks)
    }

    /**
     * Runs one request from start to result. A depth of 0 marks a top-level call, and only that
     * call waits for the request lifecycle to reach started.
     */
    private suspend fun executeMain(request: ImageRequest, depth: Int): ImageResult {
        val job = coroutineContext.job
        val lifecycle = request.lifecycle
        val target = request.target
        // A ViewTarget gets an ActionTarget tied to its view and this job, and any other target
        // gets an ActionBase. Either action is started before any work and finished in the finally
        // block.
        val callAction =
            if (target is ViewTarget<*>) {
                ActionTarget(requestService.imageLoader, request, target, lifecycle, job)
            } else {
                ActionBase(lifecycle, job)
            }
        callAction.start()
        // Every later step uses this rebuilt copy with the loader defaults and a null cacheKey,
        // not the original request.
        val builder = request.newBuilder()
        builder.defaults = this.defaults
        builder.cacheKey = null
        val requestWithResolvedSize = builder.build()
        val eventListener = EventListener.Factory.NONE.create(requestWithResolvedSize)
        try {
            // Throwing inside the try lets null data reach handleFailure and come back as an
            // ErrorResult, like any other failure.
            if (requestWithResolvedSize.data == ImageNull.NULL_DATA) {
                throw NullDataException("The request's data is null.")
            }
            callAction.check()
            if (depth == 0) {
                awaitStarted(requestWithResolvedSize.lifecycle)
            }
            // Reading value creates the lazy cache on the first request. A null cache skips the
            // lookup, so the run goes on as a miss.
            val cache = memoryCache.value
            val drawable: Bitmap? = if (cache != null) {
                val key: MemoryCache.Key? = requestWithResolvedSize.memoryCacheKey
                // The strong cache is tried first and the weak cache only on a strong miss; a null
                // key counts as a miss. For example, a key found only in the weak cache still
                // gives its bitmap.
                val cached = if (key != null) cache.strongCache.get(key) ?: cache.weakCache.get(key) else null
                cached?.bitmap
            } else {
                null
            }
            val targetDelegate = requestWithResolvedSize.target
            // On a hit the cached bitmap itself is shown at start; on a miss resolve chooses from
            // the request's placeholder, error drawable and the defaults' fallback.
            val placeholder = if (drawable != null) {
                val context2: Context = requestWithResolvedSize.context
                val bitmapResult: BitmapDrawable = BitmapDrawable(context2.resources, drawable)
                bitmapResult
            } else {
                val placeholderDrawable = requestWithResolvedSize.placeholder
                val errorDrawable = requestWithResolvedSize.error
                val fallbackDrawable = requestWithResolvedSize.defaults.fallbackDrawable
                resolve(
                    requestWithResolvedSize,
                    placeholderDrawable,
                    errorDrawable,
                    fallbackDrawable
                )
            }
            targetDelegate?.onStart(placeholder)
            eventListener.onStart(requestWithResolvedSize)
            requestWithResolvedSize.listener?.onStart(requestWithResolvedSize)
            eventListener.resolveSizeStart(requestWithResolvedSize)
            val size = requestWithResolvedSize.size.resolve()
            eventListener.resolveSizeEnd(requestWithResolvedSize, size)
            // The chain starts at index 0 with the resolved size. Its last argument records
            // whether the memory cache already had a bitmap.
            val result = withContext(requestWithResolvedSize.interceptorDispatcher) {
                InterceptorChain(
                    requestWithResolvedSize,
                    interceptors,
                    0,
                    requestWithResolvedSize,
                    size,
                    eventListener,
                    drawable != null
                ).proceed(requestWithResolvedSize)
            }
            when (result) {
                is SuccessResult -> {
                    // The target is told first, then the event listener and then the request
                    // listener. The listeners get result.request rather than the local copy.
                    val successTarget = requestWithResolvedSize.target
                    val successRequest = result.request
                    val successDrawable = result.drawable
                    // Transition targets get the drawable set directly as well.
                    if (successTarget !is TransitionTarget) {
                        successTarget?.onSuccess(successDrawable)
                    } else {
                        successTarget.onSuccess(successDrawable)
                    }
                    eventListener.onSuccess(successRequest, result)
                    successRequest.listener?.onSuccess(successRequest, result)
                }
                is ErrorResult -> dispatchError(result, requestWithResolvedSize.target, eventListener)
            }
            return result
        } catch (err: Throwable) {
            // The catch also takes cancellations, but handleFailure rethrows those, so only other
            // failures come back as results.
            return handleFailure(err, requestWithResolvedSize, eventListener)
        } finally {
            // This runs on success, error and cancellation alike, so every started action is
            // finished.
            callAction.finish()
        }
    }

    /**
     * Fire and forget: the request runs in the loader scope. A ViewTarget gets its view's
     * disposable for the job, and any other target gets ImageNull(job); disposing either cancels it.
     */
    override fun enqueue(request: ImageRequest): Disposable {
        // async keeps an uncaught failure inside the returned Deferred, and the SupervisorJob
        // keeps that failure from reaching the other jobs.
        val job = scope.async { executeMain(request, 0) }
        val target = request.target
        if (target is ViewTarget<*>) {
            return ViewRequest.dispose(target.view).get(job)
        }
        return ImageNull(job)
    }

    companion object {
        /**
         * A cancellation notifies both listeners and is rethrown so the job ends as cancelled. Any
         * other throwable is wrapped by RequestService.create and reported like an error from the
         * chain.
         */
        private fun handleFailure(throwable: Throwable, request: ImageRequest, eventListener: EventListener): ImageResult {
            if (throwable is CancellationException) {
                eventListener.onCancel(request)
                request.listener?.onCancel(request)
                throw throwable
            } else {
                val finalIfError = RequestService.create(request, throwable)
                dispatchError(
                    finalIfError,
                    request.target,
                    eventListener
                )
                return finalIfError
            }
        }

        /**
         * Error order matches success: the target first, then the event listener, then the
         * listener of result.request.
         */
        private fun dispatchError(
            result: ErrorResult,
            target: Target?,
            listener: EventListener,
        ) {
            val errorDrawable = result.drawable
            // Transition targets get the drawable set directly as well.
            if (target !is TransitionTarget) {
                target?.onError(errorDrawable)
            } else {
                target.onError(errorDrawable)
            }
            listener.onError(result.request, result)
            result.request.listener?.onError(result.request, result)
        }
    }
}
