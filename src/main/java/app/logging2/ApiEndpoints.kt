package app.logging2

import app.tree.Logger2
import app.tree.TreeRegistry

/**
 * Sub-tag defaults to "" when null OR blank.
 */
fun Logger2.client(subTag: String? = null): Logger2 =
    TreeRegistry.nullTree.apply { tag("a11${if (subTag.isNullOrBlank()) "" else "/$subTag"}/c") }

/**
 * Same tag format as client() but ending in "/i", so LogForwarder never forwards these.
 */
fun Logger2.`internal`(subTag: String? = null): Logger2 =
    TreeRegistry.nullTree.apply { tag("a11${if (subTag.isNullOrBlank()) "" else "/$subTag"}/i") }

/** The loggers above for callers that name the logger first. */
object ApiEndpoints {
    @JvmStatic
    fun client(logger: Logger2, subTag: String? = null): Logger2 = logger.client(subTag)

    @JvmStatic
    fun `internal`(logger: Logger2, subTag: String? = null): Logger2 = logger.internal(subTag)
}

/** The [internal] logger for [subTag], for callers that name only the sub-tag. */
fun Logger2.tagged(subTag: String? = null): Logger2 = internal(subTag)
