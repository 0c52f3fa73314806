/*
 * Adapts a one-argument function into a LiveData Observer and exposes it as a FunctionAdapter.
 * onChanged passes each value to the function, and only kind 0 first requires that function to be
 * a ShowCaseCallback. equals, hashCode and getFunctionDelegate all go by the function alone, so
 * kind never affects identity. Two wrappers around the same function instance are therefore
 * interchangeable wherever observers are matched by equality or hash.
 */
package showcase

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * kind is read in every method, but it changes behaviour only in onChanged's branch 0.
 */
class FunctionObserver(private val kind: Int, private val function: (Any?) -> Any?) : androidx.lifecycle.Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    override fun onChanged(value: Any?) {
        when (kind) {
            // Only kind 0 requires the function to be a ShowCaseCallback. Every other value
            // calls it directly, so the branches differ only by that cast, and any result is
            // discarded.
            0 -> (function as ShowCaseCallback).invoke(value)
            // Kinds 1 to 14 and the else branch are identical. A function that throws propagates
            // straight out of onChanged.
            1 -> function.invoke(value)
            2 -> function.invoke(value)
            3 -> function.invoke(value)
            4 -> function.invoke(value)
            5 -> function.invoke(value)
            6 -> function.invoke(value)
            7 -> function.invoke(value)
            8 -> function.invoke(value)
            9 -> function.invoke(value)
            10 -> function.invoke(value)
            11 -> function.invoke(value)
            12 -> function.invoke(value)
            13 -> function.invoke(value)
            14 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }

    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate. kind is
     * ignored, so wrappers of the same function with different kinds compare equal.
     */
    override fun equals(other: Any?): Boolean {
        // other must be both an Observer and a FunctionAdapter. A plain Observer, or a
        // FunctionAdapter that is not an Observer, is never equal.
        when (kind) {
            0 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                // The comparison uses the function's own equals. ShowCaseCallback does not
                // override it, so two separately built ShowCaseCallback(fragment, 0) wrappers
                // compare unequal, and only the same instance matches.
                function == other.getFunctionDelegate()
            } else false
            1 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            2 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            3 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            4 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            5 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            6 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            7 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            8 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            9 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            10 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            11 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            12 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            13 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            14 -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
            else -> return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
                // The fallback branch behaves the same, so even a negative or out-of-range kind
                // compares by function.
                function == other.getFunctionDelegate()
            } else false
        }
    }

    /**
     * The hash depends on the function alone, consistent with equals ignoring kind.
     */
    override fun hashCode(): Int {
        // Equal wrappers share the function and therefore the hash. For a ShowCaseCallback, which
        // has no hashCode override, this is its identity hash.
        when (kind) {
            0 -> return function.hashCode()
            1 -> return function.hashCode()
            2 -> return function.hashCode()
            3 -> return function.hashCode()
            4 -> return function.hashCode()
            5 -> return function.hashCode()
            6 -> return function.hashCode()
            7 -> return function.hashCode()
            8 -> return function.hashCode()
            9 -> return function.hashCode()
            10 -> return function.hashCode()
            11 -> return function.hashCode()
            12 -> return function.hashCode()
            13 -> return function.hashCode()
            14 -> return function.hashCode()
            else -> return function.hashCode()
        }
    }

    /**
     * Every branch returns the same function, so kind has no effect on the delegate.
     */
    override fun getFunctionDelegate(): Function<*> {
        // equals on another FunctionObserver reads this delegate, so the result here must stay the
        // same object that equals and hashCode use.
        when (kind) {
            0 -> return function
            1 -> return function
            2 -> return function
            3 -> return function
            4 -> return function
            5 -> return function
            6 -> return function
            7 -> return function
            8 -> return function
            9 -> return function
            10 -> return function
            11 -> return function
            12 -> return function
            13 -> return function
            // As in every branch, the stored function itself is returned, not a copy or a wrapper.
            14 -> return function
            else -> return function
        }
    }
}
