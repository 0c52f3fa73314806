package admob.pricing

/** The result of a priced ad call: [FillPrice] or [NoFillResult]. */
sealed interface AdCallResult

object NoFillResult : AdCallResult {
    override fun toString(): String = "NoFill"
}
