package commondata

import app.buildinfo.AppInfoProvider
import dagger.Lazy
import environment.EnvironmentProviderImpl

/**
 * The value that CommonDataContentProvider serves in its row 2: this app's uid, which the maker's
 * other apps read from there as their own (see uid.ContentProviderUidSource). Null while no uid is
 * cached yet.
 */
class CommonDataInfo(private val appInfo: Lazy<AppInfoProvider>, environment: EnvironmentProviderImpl) {
    fun build(): String? = appInfo.get().getUid()
}
