/*
 * Supplies a value chosen by $id each time it is invoked, so one class serves as many no-argument
 * factories. Most cases build a new object or call a static factory on every call, so instances
 * such as the ReentrantLock are not shared between calls. A few cases return fixed constants. The
 * reflective cases wrap their lookups in runCatching, so a missing hidden method yields a failed
 * Result or null rather than an exception.
 */
package image.source

import Es.W_2
import Es.Y_2

import K.P_2
import K.Q_2

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.os.StatFs

import com.iab.omid.library.aurion11.Omid
import com.inmobi.media.E3_2
import com.inmobi.media.F0_2
import com.inmobi.media.F5_2
import com.inmobi.media.G9
import com.inmobi.media.La_2

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

// Classes
class SwitchSupplier(@JvmField val `$id`: Int) : () -> Any? {

    // Functions
    override fun invoke(): Any? = when (`$id`) {
        0 -> DecoderFactory.DEFAULT
        1 -> ReentrantLock()
        // Splits the Omid version on hyphens, so a version without a hyphen gives a single-element
        // list.
        2 -> Omid.getVersion().split("-")
        3 -> {
            val fileSystem = Vs.r_2.a
            val directory = Vs.r_2.b.e("coil3_disk_cache")
            // Two percent of the volume, kept between 10 MiB and 250 MiB.
            var maxSize = 10485760L
            try {
                val file = directory.f()
                file.mkdir()
                val stats = StatFs(file.absolutePath)
                val blockCount = stats.blockCountLong
                // With 4096-byte blocks and 1,000,000 blocks, 2% of 4,096,000,000 bytes is
                // 81,920,000, which is inside the range. A 32,000,000,000-byte volume would give
                // 640,000,000 and be capped at 262144000.
                maxSize = (0.02 * (stats.blockSizeLong * blockCount)).toLong().coerceIn(10485760L, 262144000L)
            } catch (e: Exception) {
                // Keeps the minimum size when the volume can't be measured.
            }
            I4.m_2(maxSize, fileSystem, directory)
        }
        4 -> {
            val builder = W_2()
            builder.i = true
            builder.j = true
            val timeout = I8.d_2.a
            // All three timeouts use the same I8.d_2.a duration in milliseconds, and d takes no
            // unit.
            builder.b(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            builder.d(timeout.inWholeMilliseconds)
            builder.c(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            builder.a = Es.y_2(I8.a_2(`is`.d_2.c))
            Y_2(builder)
        }
        5 -> null
        6 -> J.a_2.a
        // Returns the Result itself, not the provider, so callers must unwrap it and handle a
        // failure.
        7 -> runCatching {
            Class.forName("android.webkit.WebViewFactory")
                .getDeclaredMethod("getProvider")
                .apply { isAccessible = true }
                .invoke(null)
        }
        8 -> K.lightColors()
        9 -> 1.0f
        10 -> K.l_2.a
        11 -> c1.i_2(0)
        12 -> true
        13 -> K.z_2()
        14 -> K.C_2()
        15 -> Q_2.a
        16 -> P_2()
        17 -> runCatching {
            // Reflectively access SQLiteDatabase.getThreadSession(), don't rethrow exceptions if it's not available.
            SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
        }.getOrNull()
        18 -> runCatching {
            // If a session is available, reflectively access its beginTransaction().
            K3.c_2.getThreadSessionMethod?.returnType?.run {
                getDeclaredMethod("beginTransaction", Int::class.javaPrimitiveType, SQLiteTransactionListener::class.java, Int::class.javaPrimitiveType, CancellationSignal::class.java)
            }
        }.getOrNull()
        19 -> E3_2.b()
        20 -> F0_2.a()
        21 -> F0_2.b()
        22 -> F5_2.C()
        23 -> F5_2.c()
        24 -> F5_2.a()
        25 -> F5_2.D()
        26 -> F5_2.d()
        27 -> F5_2.b()
        28 -> G9.b()
        else -> La_2.a()
    }
}
