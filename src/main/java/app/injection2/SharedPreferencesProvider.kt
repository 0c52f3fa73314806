/*
 * Opens the private a11_core preferences file, records the current app version code in it when
 * that code has changed, and then returns it.
 */
package app.injection2

import ads.identity.AppContext
import ads.identity.EnvironmentInfo
import android.content.Context
import androidx.core.content.edit
import dagger.internal.InstanceFactory
import inject.Provider2
import app.util3.CompatUtils

internal class SharedPreferencesProvider(
    private val contextHolder: InstanceFactory<Context>,
    private val environmentInfoProvider: EnvironmentInfoProvider
) : Provider2 {

    override fun get(): Any {
        val context: Context = contextHolder.get()
        val environmentInfo: AppContext = environmentInfoProvider.get() as AppContext
        // Mode 0 is Context.MODE_PRIVATE.
        val sharedPreferences = context.getSharedPreferences("a11_core", 0)
        // The environment info is cast to EnvironmentInfo to read versionCode, which is widened to
        // Long for storage.
        val currentVersionCode: Long = (environmentInfo as EnvironmentInfo).versionCode.toLong()
        // A missing entry reads as -1, so a first run stores the real code; for example, a stored
        // -1 against version 42 writes 42, while a stored 42 against version 42 skips the write.
        if (currentVersionCode != CompatUtils.getLongSafe(sharedPreferences, "versionCode", -1L)) {
            // The KTX edit block uses apply by default, so the value is visible in memory at once
            // and written to disk asynchronously.
            sharedPreferences.edit {
                putLong("versionCode", currentVersionCode)
            }
        }
        return sharedPreferences
    }
}
