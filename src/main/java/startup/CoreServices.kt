package startup

import app.ads.callback.ConsentManager
import app.baseurl.BaseUrlProvider
import app.buildinfo.AppInfoProvider
import network.client.RequestSigner

/**
 * What the engine's query-string and server calls read: the device parameters, the parts of the
 * web query and the server's base URL.
 */
class CoreServices(val queryParams: RequestSigner, val webQueryParams: WebQueryParams, val environment: BaseUrlProvider) {
    class WebQueryParams(val appInfo: AppInfoProvider, val compliance: ConsentManager)
}
