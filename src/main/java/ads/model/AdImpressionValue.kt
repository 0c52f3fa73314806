package ads.model

import java.math.BigDecimal

/**
 * インプレッション収益に関する情報
 */
data class AdImpressionValue(
    /**
     * 評価方法。
     */
    val valuationMethod: RevenuePrecision,
    /**
     * 値。
     */
    val value: BigDecimal,
    /**
     * 通貨。
     */
    val currency: String?
)
