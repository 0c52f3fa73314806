package ads.signals

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is mutable and defaults to null, so an instance can be filled step by step.
 */
public data class ClientRequestBuildingData(
    @c_2("signals") var signals: StandardBannerSize? = null,
    @c_2("url") var url: String? = null,
    @c_2("post_body") var postBody: String? = null,
    @c_2("error") var error: String? = null,
    @c_2("cookies_include") var cookiesInclude: Boolean? = null,
    @c_2("request_id") var requestId: String? = null,
    @c_2("params") var params: String? = null,
    @c_2("c_params") var cParams: String? = null,
)
