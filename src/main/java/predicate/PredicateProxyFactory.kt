package predicate

import Nr.e_2
import handler.PredicateFilterHandler
import handler.PredicateHandler
import java.lang.reflect.Proxy
import kotlin.jvm.internal.l_2

/**
 * Creates JDK dynamic proxies for [java.util.function.Predicate], loading the interface through [classLoader].
 */
class PredicateProxyFactory(private val classLoader: ClassLoader) {

    /**
     * Creates a java.util.function.Predicate proxy handled by [PredicateHandler].
     */
    fun createPredicate(
        p1: l_2,
        p2: l_2,
        operation: Function2<*, *, *>,
    ): Any {
        val handler = PredicateHandler(p1, p2, operation)
        // The interface is loaded through the same classLoader given to newProxyInstance, so it is
        // always visible from that loader as Proxy requires. Each call builds a new handler and
        // proxy.
        val predicateInterface = classLoader.loadClass("java.util.function.Predicate")
        return Proxy.newProxyInstance(
            classLoader,
            arrayOf(predicateInterface),
            handler
        )
    }

    /**
     * Creates a java.util.function.Predicate proxy handled by [PredicateFilterHandler].
     */
    fun createPredicateFromFilter(f: l_2, predicate: e_2): Any {
        val handler = PredicateFilterHandler(f, predicate)
        // Loads the interface the same way as createPredicate; only the handler differs.
        val predicateInterface = classLoader.loadClass("java.util.function.Predicate")
        return Proxy.newProxyInstance(
            classLoader,
            arrayOf(predicateInterface),
            handler
        )
    }
}
