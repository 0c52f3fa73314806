/*
 * Returns the provider's own serverUrl as a one-item list; otherwise it returns the server URLs
 * from the stored remote config, or an empty list if that chain yields none.
 */
package ads.rtb2

import ads.consent.PersistenceServiceImpl
import app.remoteconfig.ConfigRepositoryImpl

suspend fun AnalyticsProvider.fetchServerUrls() : List<String> {
    val url = serverUrl
    return if (url != null) listOf(url)
    else ((settings?.persistenceService as PersistenceServiceImpl?)?.felisConfig as ConfigRepositoryImpl?)?.getFelisConfig()?.serverUrls ?: emptyList();
}
