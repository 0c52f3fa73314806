/*
 * Stores two untyped slots, primary and secondary, which each constructor fills in its own way.
 * Every interface method casts those slots to the types it needs, so an instance can only serve
 * the methods that match how it was built, and any other call fails at a cast. The roles include:
 * adapting or relaying network calls to a Callback, a synchronized linked queue (head in primary,
 * tail in secondary), a key-rotating remote task, an emoji span collector, script event triggers,
 * a cached map from backend names to factories, and a keyed entry set.
 */
package app.network

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.BaseBundle
import android.text.Spannable
import android.text.SpannableString
import callbacks.RegistrationCallback
import collections.KeyedSet
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.games.internal.v2.appshortcuts.zzg
import com.google.android.gms.internal.games_v2.zzhd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import concurrent.HandlerExecutor
import deferred.Lazies
import delegate.DelegateProvider
import dispatch.CallbackRunnable
import emoji.EmojiProcessCallback
import emoji.EmojiRasterizer
import emoji.ModificationSpannable
import emoji.TypefaceEmojiSpan
import entries.BaseEntry
import entries.Entry
import fonts.RequestFailedRunnable
import fonts.TypefaceResult
import fonts.TypefaceRetrievedRunnable
import graph.AppContextModule
import graph.AppSource
import graph.CacheFactory
import graph.ClientFactory
import graph.ContextFactory
import graph.ControllerFactory
import graph.CoordinatorFactory
import graph.ExecutorFactory
import graph.LoaderFactory
import graph.LoggerFactory
import graph.ManagerFactory
import graph.MonitorFactory
import graph.ObserverFactory
import graph.ParserFactory
import graph.PrimaryEntryFactory
import graph.ReporterFactory
import graph.RepositoryFactory
import graph.SchedulerFactory
import graph.SecondaryEntryFactory
import graph.ServiceFactory
import graph.SessionFactory
import graph.SettingsFactory
import graph.SharedFactories
import graph.StaticFactories
import graph.StoreFactory
import graph.SyncFactory
import holder.LazyValue
import initializers.HolderInitializer
import inject.Memoizer
import inject.ModuleFactory
import inject.Provider
import listener.ErrorCallback
import model.ViewState
import params.ValueParams
import player.Bridge
import player.ScriptRunner
import query.CommonQueryParamsProvider
import queue.QueueNode
import registry.Registrar
import requests.FontRequestCallback
import rotation.KeyRotator
import rpc.Call
import rpc.CallAdapter
import rpc.Callback
import rpc.ExecutorCall
import rpc.HttpException
import rpc.NetworkCall
import rpc.Response
import rpc.Utils
import script.ScriptCallback
import shortcuts.ShortcutLists
import state.ObservableValue
import task.RemoteTask
import task.TaskErrorListener
import task.TaskException
import task.TaskFormatException
import task.TaskResult
import values.ComputedValue
import vector.ReferenceVector
import web.HttpCall
import web.HttpCallback
import web.HttpResponse
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.util.Collections
import java.util.concurrent.Executor

open class RequestHolder : CallAdapter, Callback, HttpCallback, Continuation<Any?, Any?>, RemoteTask, TaskErrorListener, EmojiProcessCallback {
    /**
     * First slot. Its type depends on the role: a Callback, a queue head, a Context, a
     * ScriptRunner, a Type, a ValueParams or a KeyedSet, among others.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot, paired with primary. It can hold the call, an Executor, the queue tail, a
     * KeyRotator or the cached backend map. For the queue and the backend map, null means not yet
     * set.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * This constructor reverses the order of the generic constructor: the call goes to secondary
     * and the callback to primary, which is the layout that the onResponse and onFailure methods
     * read.
     */
    constructor(cVar: Call, operation: Callback) {
        this.secondary = cVar
        this.primary = operation
    }

    /**
     * The meaning of value and state is set by whichever method later casts them.
     */
    constructor(value: Any?, state: Any?) {
        this.primary = value
        this.secondary = state
    }

    // Wires the dependency graph; the two delegates are filled in later to close dependency cycles.
    constructor(application: AppSource) {
        val applicationContext = AppContextModule(application)
        val contextProvider = Memoizer.provider(ContextFactory(applicationContext))
        val clientProvider = Memoizer.provider(ClientFactory(applicationContext, contextProvider))
        val primaryStatic = Memoizer.provider(StaticFactories.primary)
        val storeProvider = Memoizer.provider(StoreFactory(clientProvider, contextProvider))
        val settingsProvider = Memoizer.provider(SettingsFactory(applicationContext, primaryStatic, storeProvider))
        val executorProvider = Memoizer.provider(ExecutorFactory(applicationContext))
        // This delegate is passed to several factories before its real provider exists. It is
        // bound further down, once serviceProvider has been built.
        val serviceDelegate = DelegateProvider()
        val secondaryShared = Memoizer.provider(SharedFactories.secondary)
        val repositoryProvider = Memoizer.provider(RepositoryFactory(clientProvider, serviceDelegate, primaryStatic, secondaryShared))
        // The loader receives this delegate before the controller exists. The binding comes after
        // controllerProvider has been created.
        val controllerDelegate = DelegateProvider()
        val loaderProvider = Memoizer.provider(LoaderFactory(clientProvider, serviceDelegate, controllerDelegate, primaryStatic, storeProvider))
        val parserProvider = Memoizer.provider(ParserFactory(clientProvider))
        val cacheProvider = Memoizer.provider(CacheFactory(clientProvider))
        val sessionProvider = Memoizer.provider(SessionFactory(clientProvider, serviceDelegate, repositoryProvider, secondaryShared, primaryStatic, storeProvider))
        val monitorProvider = Memoizer.provider(MonitorFactory(clientProvider, serviceDelegate))
        val syncProvider = Memoizer.provider(SyncFactory(clientProvider, serviceDelegate, repositoryProvider, secondaryShared, primaryStatic))
        val observerProvider = Memoizer.provider(ObserverFactory(serviceDelegate))
        val reporterProvider = Memoizer.provider(ReporterFactory(repositoryProvider, clientProvider, observerProvider))
        val coordinatorProvider = Memoizer.provider(CoordinatorFactory(repositoryProvider, serviceDelegate, loaderProvider, parserProvider, cacheProvider, sessionProvider, monitorProvider, syncProvider, reporterProvider))
        val primaryShared = Memoizer.provider(SharedFactories.primary)
        val secondaryStatic = Memoizer.provider(StaticFactories.secondary)
        val controllerProvider = Memoizer.provider(ControllerFactory(applicationContext, repositoryProvider, coordinatorProvider, serviceDelegate, primaryStatic, primaryShared, secondaryShared, secondaryStatic, storeProvider))
        // The delegate must still be unbound at this point. Any existing binding makes
        // construction throw IllegalStateException instead of overwriting it.
        if (controllerDelegate.delegate as Provider? != null) {
            throw IllegalStateException()
        }
        controllerDelegate.delegate = controllerProvider
        // The scheduler gets controllerDelegate, which is already bound by now. serviceProvider
        // depends on the scheduler, so the controller binding comes first in this chain.
        val schedulerProvider = Memoizer.provider(SchedulerFactory(executorProvider, controllerDelegate, primaryStatic, applicationContext, contextProvider, secondaryShared, storeProvider))
        val serviceProvider = Memoizer.provider(ServiceFactory(applicationContext, settingsProvider, schedulerProvider))
        // This is the same single-binding guard, applied to serviceDelegate.
        if (serviceDelegate.delegate as Provider? != null) {
            throw IllegalStateException()
        }
        serviceDelegate.delegate = serviceProvider
        val moduleProvider = Memoizer.provider(ModuleFactory(applicationContext))
        val managerProvider = Memoizer.provider(ManagerFactory(clientProvider, serviceDelegate, controllerDelegate, moduleProvider, repositoryProvider, primaryStatic, primaryShared, secondaryShared, storeProvider))
        // The two slots end up as the two entry providers. Both share the same managerProvider.
        this.primary = Memoizer.provider(PrimaryEntryFactory(applicationContext, managerProvider))
        val loggerProvider = Memoizer.provider(LoggerFactory(applicationContext))
        this.secondary = Memoizer.provider(SecondaryEntryFactory(applicationContext, clientProvider, managerProvider, loggerProvider))
    }

    /**
     * Both slots start null. This is the empty state that push, pop and handleEmoji expect.
     */
    constructor()

    constructor(activity: Activity) {
        this.primary = activity
        // primary is assigned before the lazy value is created, so the HolderInitializer, which is
        // bound to this holder, sees the activity if it reads it.
        this.secondary = Lazies.create(HolderInitializer(this, 2))
    }

    /**
     * The code selects a preset layout. 12 gives a fresh ValueParams for fillBindings. 17 gives a
     * 16-slot reference array with a queue. 24 gives the KeyedSet plus the key map that putEntry
     * uses. Any other code gives a lone HashMap in primary.
     */
    constructor(i: Int) {
        when (i) {
            12 -> {
                this.primary = ValueParams(0)
                this.secondary = null
            }
            17 -> {
                this.primary = ReferenceVector(arrayOfNulls<Reference<*>>(16), 0)
                this.secondary = ReferenceQueue<Any>()
            }
            24 -> {
                this.primary = KeyedSet()
                this.secondary = HashMap<Any?, Any?>()
            }
            else -> {
                this.primary = HashMap<Any?, Any?>()
                this.secondary = null
            }
        }
    }

    /**
     * When secondary holds an Executor, the call is wrapped so that its callbacks run on that
     * executor. Otherwise the call is returned unchanged.
     */
    override fun adapt(call: NetworkCall): Any {
        val executor = this.secondary as Executor?
        return if (executor != null) ExecutorCall(executor, call) else call
    }

    /**
     * The failure is reported together with the rotator's current key. If primary has no listener,
     * the error is dropped silently.
     */
    override fun onTaskError(attempt: Int, error: TaskException) {
        val listener = this.primary as ErrorCallback?
        if (listener != null) {
            listener.invoke(attempt, (this.secondary as KeyRotator).current, error)
        }
    }

    /**
     * Asks the rotator in secondary for its next key and passes it to the suspend function in
     * primary. IO and format failures are rethrown as TaskException with code 0. An HttpException
     * passes its code and a "Bad request (...)" message. Any other exception propagates unchanged.
     * On success the value is wrapped with 0L.
     */
    @Throws(TaskException::class)
    override suspend fun execute(): TaskResult {
        val key = (this.secondary as KeyRotator).next()
        val value: String
        try {
            value = (this.primary as suspend (String) -> String).invoke(key)
        } catch (e: IOException) {
            throw TaskException(e.message, e, 0)
        } catch (e: HttpException) {
            throw TaskException(e.code, "Bad request (" + e.message + ")")
        } catch (e: TaskFormatException) {
            throw TaskException(e.message, e, 0)
        }
        return TaskResult(value, 0L)
    }

    /**
     * Moves delivery onto the ExecutorCall's callback executor. The CallbackRunnable carries this
     * holder, the Callback from primary and the response.
     */
    override fun onResponse(call: Call, response: Response) {
        (this.secondary as ExecutorCall).callbackExecutor.execute(CallbackRunnable(this, 3, this.primary as Callback, response))
    }

    /**
     * The name is constant and ignores the query params.
     */
    override fun getName(commonQueryParamsProvider: CommonQueryParamsProvider): String {
        return "HplTask"
    }

    override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean {
        // When bit 4 of the rasterizer flags is set, the emoji is accepted without adding any
        // span.
        if ((rasterizer.flags and 4) > 0) {
            return true
        }
        // The ModificationSpannable is created only for the first emoji and reused afterwards, so
        // all spans land on one copy. A plain CharSequence is wrapped in a SpannableString first.
        if (this.primary as ModificationSpannable? == null) {
            this.primary = ModificationSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the span
        // does not extend it.
        val span = TypefaceEmojiSpan(rasterizer)
        (this.primary as ModificationSpannable).setSpan(span, start, end, 33)
        return true
    }

    /**
     * This only works when secondary holds a Bridge.
     */
    fun getBridge(): Bridge {
        return this.secondary as Bridge
    }

    /**
     * The call is built by plain concatenation, so event and data must already be valid script
     * expressions, and a null argument appears as the text null. For example, the arguments 'play'
     * and {} give trigger('play', {});.
     */
    fun triggerEvent(event: String?, data: String?) {
        val script = "jwplayer.mobileSdk.trigger(" + event + ", " + data + ");"
        (this.primary as ScriptRunner).evaluate(script, true, emptyArray<ScriptCallback>())
    }

    /**
     * Returns the collector built by handleEmoji, or null if no emoji ever needed a span.
     */
    override fun getResult(): Any? {
        return this.primary as ModificationSpannable?
    }

    /**
     * Works like triggerEvent, with one extra argument placed between the event and the data. The
     * same quoting rules apply.
     */
    fun triggerEventWithOne(event: String?, paramOne: String?, data: String?) {
        val builder = StringBuilder("jwplayer.mobileSdk.trigger(")
        builder.append(event)
        builder.append(", ")
        builder.append(paramOne)
        builder.append(", ")
        builder.append(data)
        builder.append(");")
        val script = builder.toString()
        (this.primary as ScriptRunner).evaluate(script, true, emptyArray<ScriptCallback>())
    }

    /**
     * Inserts two extra arguments, in order, between the event and the data.
     */
    fun triggerEventWithTwo(event: String?, paramOne: String?, paramTwo: String?, data: String?) {
        val builder = StringBuilder("jwplayer.mobileSdk.trigger(")
        builder.append(event)
        builder.append(", ")
        builder.append(paramOne)
        builder.append(", ")
        builder.append(paramTwo)
        builder.append(", ")
        builder.append(data)
        builder.append(");")
        val script = builder.toString()
        (this.primary as ScriptRunner).evaluate(script, true, emptyArray<ScriptCallback>())
    }

    /**
     * Inserts three extra arguments between the event and the data. The result is evaluated the
     * same way as in the other trigger methods.
     */
    fun triggerEventWithThree(event: String?, paramOne: String?, paramTwo: String?, paramThree: String?, data: String?) {
        val builder = StringBuilder("jwplayer.mobileSdk.trigger(")
        builder.append(event)
        builder.append(", ")
        builder.append(paramOne)
        builder.append(", ")
        builder.append(paramTwo)
        builder.append(", ")
        builder.append(paramThree)
        builder.append(", ")
        builder.append(data)
        builder.append(");")
        val script = builder.toString()
        (this.primary as ScriptRunner).evaluate(script, true, emptyArray<ScriptCallback>())
    }

    /**
     * primary must hold a java.lang.reflect.Type.
     */
    override fun responseType(): Type {
        return this.primary as Type
    }

    /**
     * In the queue role this discards every node without notifying threads that are waiting in
     * take.
     */
    fun clear() {
        this.primary = null
        this.secondary = null
    }

    /**
     * Appends at the tail. For an empty queue both head and tail are null, so a null tail with a
     * non-null head is rejected as an inconsistent pair. notifyAll wakes any take() waiting on
     * this monitor.
     */
    @Synchronized
    fun push(node: QueueNode) {
        val tail = this.secondary as QueueNode?
        if (tail != null) {
            tail.next = node
            this.secondary = node
        } else {
            if (this.primary as QueueNode? != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            // The first node becomes both head and tail.
            this.secondary = node
            this.primary = node
        }
        (this as java.lang.Object).notifyAll()
    }

    // Backend names are mapped to factory class names declared as "backend:" meta-data of the discovery service.
    fun getBackendFactory(name: String?): CctBackendFactory? {
        // The map is built on the first call only and cached in secondary. primary must be a
        // Context.
        if (this.secondary as Map<*, *>? == null) {
            val context = this.primary as Context
            var metaData: BaseBundle?
            try {
                val packageManager: PackageManager? = context.packageManager
                if (packageManager != null) {
                    // Flag 128 is PackageManager.GET_META_DATA, which is needed for
                    // serviceInfo.metaData to be filled in.
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(ComponentName(context, TransportBackendDiscovery::class.java), 128)
                    if (serviceInfo != null) {
                        metaData = serviceInfo.metaData
                    } else {
                        metaData = null
                    }
                } else {
                    metaData = null
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing service is treated the same as having no meta-data. The cache becomes
                // an empty map, so later lookups return null without querying again.
                metaData = null
            }
            val map: Map<*, *>
            if (metaData == null) {
                map = Collections.emptyMap<Any?, Any?>()
            } else {
                val backends = HashMap<String, String>()
                for (key in metaData.keySet()) {
                    val value = metaData.get(key)
                    // Only String values under keys that start with "backend:" count. Each value
                    // is a comma-separated list of names, and each name maps to the key with its
                    // 8-character prefix removed. For example, the key backend:a.B with the value
                    // "x, y" maps both x and y to a.B.
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val backendName = part.trim { it <= ' ' }
                            if (!backendName.isEmpty()) {
                                // If a name is listed under two keys, it keeps whichever key the
                                // bundle yields last. Blank parts of the list are skipped.
                                backends[backendName] = key.substring(8)
                            }
                        }
                    }
                }
                map = backends
            }
            this.secondary = map
        }
        // A null name, or a name that is not in the map, gives null.
        val className = (this.secondary as Map<*, *>)[name] as String?
        if (className == null) {
            return null
        }
        try {
            // The class must extend CctBackendFactory and have an accessible no-arg constructor.
            // Any of the reflection failures caught below ends in a null return.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            StringBuilder("Class ").append(className).append(" is not found.")
        } catch (e: IllegalAccessException) {
            StringBuilder("Could not instantiate ").append(className).append(".")
        } catch (e: InstantiationException) {
            StringBuilder("Could not instantiate ").append(className).append(".")
        } catch (e: NoSuchMethodException) {
            "Could not instantiate ".plus(className)
        } catch (e: InvocationTargetException) {
            "Could not instantiate ".plus(className)
        }
        return null
    }

    /**
     * Exceptions thrown by the callback are printed, not propagated, unless Utils.throwIfFatal
     * rethrows them.
     */
    override fun onFailure(call: HttpCall, e: IOException) {
        try {
            (this.primary as Callback).onFailure(this.secondary as NetworkCall, e)
        } catch (t: Throwable) {
            Utils.throwIfFatal(t)
            t.printStackTrace()
        }
    }

    /**
     * Parsing and delivery are guarded separately. A parse error becomes onFailure and skips
     * onResponse. An exception thrown inside onResponse is only printed and never becomes a
     * failure, so the callback gets one of the two paths.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val callback = this.primary as Callback
        val networkCall = this.secondary as NetworkCall
        val parsed: Response
        try {
            parsed = networkCall.parseResponse(response)
        } catch (t: Throwable) {
            Utils.throwIfFatal(t)
            try {
                callback.onFailure(networkCall, t)
            } catch (t2: Throwable) {
                Utils.throwIfFatal(t2)
                t2.printStackTrace()
            }
            return
        }
        try {
            callback.onResponse(networkCall, parsed)
        } catch (t: Throwable) {
            Utils.throwIfFatal(t)
            t.printStackTrace()
        }
    }

    /**
     * Reads the current value of the observable in secondary and casts it to ViewState.
     */
    fun getLazyValue(): ViewState {
        return (this.secondary as ObservableValue).value as ViewState
    }

    /**
     * The base version ignores params and returns the ComputedValue from secondary, or null.
     * Subclasses may derive a state from params instead.
     */
    open fun toState(params: ValueParams): Any? {
        return this.secondary as ComputedValue?
    }

    /**
     * This is the failure counterpart of the Call-based onResponse. It also hops onto the callback
     * executor, here carrying the error.
     */
    override fun onFailure(call: Call, error: Throwable) {
        (this.secondary as ExecutorCall).callbackExecutor.execute(CallbackRunnable(this, 4, this.primary as Callback, error))
    }

    /**
     * Writes all seven inputs into the ValueParams in primary, which the code-12 constructor
     * provides, and then hands it to toState. The same object is reused on every call, so anything
     * that keeps a reference to it will see later overwrites.
     */
    fun fillBindings(first: Float, second: Float, firstTarget: Any?, secondTarget: Any?, third: Float, fourth: Float, fifth: Float): Any? {
        val params = this.primary as ValueParams
        params.firstValue = first
        params.secondValue = second
        params.firstTarget = firstTarget
        params.secondTarget = secondTarget
        params.thirdValue = third
        params.fourthValue = fourth
        params.fifthValue = fifth
        return toState(params)
    }

    fun enqueue(jobInfo: TypefaceResult) {
        val resultCode = jobInfo.resultCode
        val executor = this.secondary as HandlerExecutor
        val callback = this.primary as FontRequestCallback
        // Result code 0 delivers the typeface, and any other code is forwarded as a failure. Both
        // paths run on the HandlerExecutor in secondary.
        if (resultCode == 0) {
            executor.execute(TypefaceRetrievedRunnable(0, callback, jobInfo.typeface))
        } else {
            executor.execute(RequestFailedRunnable(resultCode, 0, callback))
        }
    }

    /**
     * A successful task returns its result as zzg. A failed task produces a fallback zzg instead
     * of an exception. The fallback is built from copies of the zzhd values in primary and
     * secondary plus two zzhd.zzi() values.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            return task.result as zzg
        }
        return zzg(ShortcutLists.copy(this.primary as zzhd), zzhd.zzi(), ShortcutLists.copy(this.secondary as zzhd), zzhd.zzi())
    }

    /**
     * Removes the head. When that was the last node, the tail is cleared too, which keeps the
     * both-null empty state that push checks for.
     */
    @Synchronized
    fun pop(): QueueNode? {
        val head = this.primary as QueueNode?
        if (head == null) {
            return null
        }
        val next = head.next
        this.primary = next
        if (next == null) {
            this.secondary = null
        }
        return head
    }

    // Waits up to one second for a node when the queue is empty, then polls once.
    @Synchronized
    @Throws(InterruptedException::class)
    fun take(): QueueNode? {
        // wait releases the monitor, so push can run and its notifyAll can end the wait early.
        // Since this is not a loop, pop can still return null after a timeout or a spurious
        // wakeup.
        if (this.primary as QueueNode? == null) {
            (this as java.lang.Object).wait(1000)
        }
        return pop()
    }

    /**
     * Each name is registered with the value read from the LazyValue in secondary. A null list
     * does nothing.
     */
    fun registerAll(list: List<String>?) {
        if (list != null) {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                Registrar.register(iterator.next(), (this.secondary as LazyValue).value as String, RegistrationCallback(6), RegistrationCallback(7))
            }
        }
    }

    companion object {
        // Keeps at most one entry per key; an entry with the same key replaces the earlier one.
        @JvmStatic
        fun putEntry(holder: RequestHolder, entry: Entry) {
            // Requires the code-24 layout: a KeyedSet in primary and the key map in secondary.
            val entries = holder.primary as KeyedSet
            // An entry that is already present is ignored. An entry with a null key is added with
            // no replacement check.
            if (!entries.contains(entry)) {
                val key = entry.key()
                if (key == null) {
                    entries.add(entry)
                } else {
                    val byKey = holder.secondary as HashMap<Any?, Any?>
                    // For example, adding A with key k and then B with key k removes A from the
                    // set and points k at B.
                    if (byKey.containsKey(key)) {
                        val previous = byKey[key] as BaseEntry?
                        (entries as MutableCollection<Any?>).remove(previous)
                        byKey[key] = entry
                        entries.add(entry)
                    } else {
                        byKey[key] = entry
                        entries.add(entry)
                    }
                }
            }
        }
    }
}
