/*
 * Builds a SkipInvalidElementsListAdapter when the annotations include @SkipInvalidElements and
 * returns null when they do not; wrong use throws IllegalArgumentException from require.
 */
package app.json

import com.elvelin.sirius.core.json.SkipInvalidElements
import dn.J_2
import dn.O_2
import dn.p_2
import dn.q_2
import dn.u_2
import java.lang.reflect.Type

/**
 * A factory that skips invalid elements in a list.
 */
internal class SkipInvalidElementsFactory : p_2 {

    override fun a(type: Type, annotations: Set<Annotation>, moshi: J_2): q_2<*>? {
        // This check runs on every call, so a SkipInvalidElements lacking the u_2 annotation fails
        // before the type is examined.
        require(SkipInvalidElements::class.java.isAnnotationPresent(u_2::class.java)) {
            "${SkipInvalidElements::class.java} is not a JsonQualifier."
        }
        val qualifier =
            annotations.firstOrNull { SkipInvalidElements::class.java == it.annotationClass.java } ?: return null

        val delegateAnnotations = annotations.toMutableSet()
        delegateAnnotations.remove(qualifier)

        // The qualifier is removed first, so any leftover annotation is another qualifier; for
        // example {SkipInvalidElements, X} leaves {X} and fails.
        require(delegateAnnotations.isEmpty()) {
            "@SkipInvalidElements cannot be combined with other qualifiers"
        }
        require(
            O_2.d(type) == List::class.java
        ) {
            "@SkipInvalidElements only applies to List, but was $type"
        }
        val elementType = O_2.a(type, List::class.java)
        val elementAdapter = moshi.a(elementType)
        return SkipInvalidElementsListAdapter(elementAdapter)
    }
}
