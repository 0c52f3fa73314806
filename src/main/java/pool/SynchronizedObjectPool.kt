/*
 * Runs acquire and release under one private lock, so concurrent calls to them cannot interleave
 * on the stack.
 */
package pool

class SynchronizedObjectPool<T : Any>(maxSize: Int) : ObjectPool<T>(maxSize) {
    private val lock = Any()

    override fun acquire(): T? = synchronized(lock) { super.acquire() }

    override fun release(instance: T): Boolean = synchronized(lock) { super.release(instance) }
}
