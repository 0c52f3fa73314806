/*
 * Supplies the first values for lazily built objects: each instance carries an id, invoke builds
 * the value for that id, and lazy computes it once per Lazy. Ids 0 to 2 feed the error mappers of
 * the three Unity ad classes. The other ids range from collections and formatters to a locale and
 * reflected SQLite methods.
 */
package ads.unity

import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.os.StatFs
import android.view.View
import app.attributes.Attributes
import cache.CacheDeserializer
import interstitial.CinemaInterstitial
import coil3.util.FetcherServiceLoaderTarget
import com.ixtenix.felis.backup.TalkingBackupAgent
import executors.DispatcherExecutorService
import holders.ServiceLocatorHolder
import http.HttpDefaults
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import locator.ServiceLocator
import parsing.DataParser
import proxy.ProxyFactory
import unitysdk.ErrorMapper
import util.BitmapUtil

/** Initializers for lazily created values, chosen by [id]. */
class ServiceFactory(val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Declared outside the when so both reflection branches fall back to null without a
        // separate default.
        var method: Method? = null
        return when (id) {
            // Ids 0, 1 and 2 each build their own ErrorMapper, so the banner, interstitial and
            // rewarded ads each get a separate instance.
            0 -> ErrorMapper()
            1 -> ErrorMapper()
            2 -> ErrorMapper()
            3 -> LinkedHashMap<Any?, Any?>()
            4 -> bq.u_2.e1(yq.n_2(300, 599, 1))
            5 -> BitmapUtil.create("ad-selection-start-failed")
            6 -> Attributes.create(true)
            7 -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
            8 -> Dispatchers.Main.immediate
            9 -> w4.m_2.a.value
            10 -> {
                val targets = (L4.r_2.a.value as List<*>).sortedWith(Ar.t_2(26))
                val result = ArrayList<Any?>()
                for (i in 0 until targets.size) {
                    val target = targets[i] as FetcherServiceLoaderTarget<Any>
                    val factory = target.factory()
                    // Targets whose factory is null are skipped; each kept entry pairs the factory
                    // with the u4.H_2 class, in sorted order.
                    val pair = if (factory == null) null else Pair(factory, u4.H_2::class)
                    if (pair != null) {
                        result.add(pair)
                    }
                }
                result
            }
            11 -> {
                val targets = (L4.r_2.b.value as List<*>).sortedWith(Ar.t_2(27))
                val result = ArrayList<Any?>()
                // Only an empty list returns normally, as an empty ArrayList; any element makes
                // this branch throw ClassCastException.
                if (targets.size > 0) {
                    targets[0]!!.javaClass
                    throw ClassCastException()
                }
                result
            }
            // This id never yields a value, because evaluating it always throws.
            12 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
            13 -> View.generateViewId()
            14 -> {
                val builder = ir.T_2()
                builder.i = true
                builder.j = true
                // All three timeout settings come from the one HttpDefaults.timeout duration in
                // whole milliseconds, so they always match.
                val timeout = HttpDefaults.timeout
                val unit = TimeUnit.MILLISECONDS
                builder.b(timeout.inWholeMilliseconds, unit)
                builder.z = jr.j_2.b(timeout.inWholeMilliseconds, unit)
                builder.c(timeout.inWholeMilliseconds, unit)
                builder.a = ir.w_2(DispatcherExecutorService(Dispatchers.IO))
                ir.V_2(builder)
            }
            15 -> Unit
            16 -> {
                val fileSystem = zr.q_2.a
                val directory = zr.q_2.b.e("coil3_disk_cache")
                var maxSize = 10485760L
                try {
                    val file = directory.f()
                    // The result of mkdir is not checked; if the directory can't be measured, the
                    // catch keeps the starting size of 10485760.
                    file.mkdir()
                    val stats = StatFs(file.absolutePath)
                    val blockCount = stats.blockCountLong
                    // The figure is 2% of the volume's total bytes. For example, 4096-byte blocks
                    // times 10,000,000 blocks give 40,960,000,000 bytes and a figure of
                    // 819,200,000, which t4.j_2.i receives together with 10485760 and 262144000.
                    maxSize = t4.j_2.i((0.02 * (stats.blockSizeLong * blockCount)).toLong(), 10485760L, 262144000L)
                } catch (e: Exception) {
                    // Keeps the default size when the directory can't be measured
                }
                w4.l_2(maxSize, fileSystem, directory)
            }
            17 -> {
                // The value of TalkingBackupAgent.state is discarded; only the read itself runs
                // before the deserializer is built.
                TalkingBackupAgent.state
                CacheDeserializer(DataParser())
            }
            18 -> {
                val locales = ProxyFactory.getLocales(Resources.getSystem().configuration).locales
                // The first system locale wins; an empty list falls back to the default locale,
                // and a null first entry throws.
                val locale =
                    if (locales.isEmpty()) {
                        Locale.getDefault()
                    } else {
                        locales.get(0) ?: throw IllegalStateException("Empty locale")
                    }
                locale
            }
            19 -> {
                CinemaInterstitial
                Unit
            }
            20 -> ServiceLocatorHolder(ServiceLocator.getInstance())
            21 -> Zb.a_2.c("io.ktor.client.plugins.SaveBody")
            22 -> {
                try {
                    // getThreadSession is found by reflection on SQLiteDatabase and made
                    // accessible; any Throwable leaves the result null.
                    val declaredMethod = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
                    declaredMethod.isAccessible = true
                    method = declaredMethod
                } catch (e: Throwable) {
                    // The method stays null when the lookup fails
                }
                method
            }
            else -> {
                try {
                    // This branch covers every id not listed above. beginTransaction, with int,
                    // SQLiteTransactionListener, int and CancellationSignal parameters, is looked
                    // up on the return type of the Method read through z3.b_2's delegate accessor.
                    // A null Method or any Throwable gives null.
                    val threadSessionMethod =
                        z3.b_2.`access$getGetThreadSessionMethod$delegate$cp`().value as Method?
                    if (threadSessionMethod != null) {
                        val returnType = threadSessionMethod.returnType
                        if (returnType != null) {
                            method = returnType.getDeclaredMethod(
                                "beginTransaction",
                                Int::class.javaPrimitiveType,
                                SQLiteTransactionListener::class.java,
                                Int::class.javaPrimitiveType,
                                CancellationSignal::class.java,
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // The method stays null when the lookup fails
                }
                method
            }
        }
    }
}
