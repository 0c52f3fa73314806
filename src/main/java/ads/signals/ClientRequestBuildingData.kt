/*
 * Request-building fields for Gson, all nullable and defaulting to null, so an empty instance can
 * be created and filled in later through the var properties.
 */
package ads.signals

import com.google.gson.annotations.SerializedName

public data class ClientRequestBuildingData(
    @SerializedName("signals") var signals: StandardBannerSize? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("post_body") var postBody: String? = null,
    @SerializedName("error") var error: String? = null,
    @SerializedName("cookies_include") var cookiesInclude: Boolean? = null,
    @SerializedName("request_id") var requestId: String? = null,
    @SerializedName("params") var params: String? = null,
    @SerializedName("c_params") var cParams: String? = null,
)
