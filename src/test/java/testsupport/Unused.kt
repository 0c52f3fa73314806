package testsupport

import java.lang.reflect.Proxy

/** A stand-in for a dependency that the test never calls: any call fails the test. */
inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T
