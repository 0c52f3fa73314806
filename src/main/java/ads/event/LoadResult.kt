/*
 * Ad event tagging a LoadOutcome with the String id of the child it belongs to.
 */
package ads.event

internal data class LoadResult(
    val childId: String,
    val outcome: LoadOutcome
) : AdEvent
