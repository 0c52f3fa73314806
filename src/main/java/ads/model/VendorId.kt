package ads.model

/**
 * ベンダーを一意に識別する ID。
 */
@JvmInline
value class VendorId(val value: String)
