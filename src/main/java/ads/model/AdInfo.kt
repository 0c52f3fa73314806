package ads.model

/**
 * 広告に関するメタ情報。
 */
data class AdInfo(
    /**
     * 広告ユニット ID。
     */
    val adUnitId: String,

    /**
     * この広告を提供した広告リクエストの ID。
     */
    val adCallId: String,

    /**
     * SDK アダプタ。
     */
    val sdkAdapter: String,

    /**
     * SDK 側のプレースメント ID。
     */
    val sdkPlacementId: String? = null,
    /**
     * 広告ネットワーク名。
     */
    val adNetworkName: String?,

    /**
     * インプレッション収益に関する情報。
     */
    val adImpressionValue: AdImpressionValue?,

    /**
     * 追加パラメータ。
     */
    val extraParameters: Map<Any?, Any?>? = null
)
