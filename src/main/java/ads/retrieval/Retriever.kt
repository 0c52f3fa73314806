package ads.retrieval

import java.math.BigDecimal

/** How a show picks one of the available cached ads. */
interface Retriever {
    fun <T> pick(candidates: List<T>, price: (T) -> BigDecimal?): T?
}

/** Takes the highest-priced ad; an unpriced ad ranks below every priced one, and ties keep the first. */
object DefaultRetriever : Retriever {
    override fun <T> pick(candidates: List<T>, price: (T) -> BigDecimal?): T? =
        candidates.maxWithOrNull(compareBy(nullsFirst()) { price(it) })

    override fun toString() = "DefaultRetriever"
}
