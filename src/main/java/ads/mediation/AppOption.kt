package ads.mediation

/** An option of a developer tool: its unique key and its current value. */
sealed interface AppOption {
    val key: String
    val value: OptionValue
}

/** The value of an [AppOption]. */
interface OptionValue

/** When a changed option takes effect. */
enum class ApplyTiming { ON_NEXT_AD }

/** The value of a [BooleanOption]. */
typealias BoolValue = Bool
