package app.util

import dramerex.dr3
import dramerex.er3
import dramerex.f01
import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * A [ThreadFactory] that names the threads it creates.
 *
 * When built around a delegate factory, each thread gets a [Locale.ROOT] formatted name made from
 * a pattern such as `"felis-default-%d"` and an auto-incrementing number starting at 0.
 * When built from a name, threads are called `GMA(<name>) <number>`, numbered from 1.
 */
class NamedThreadFactory : ThreadFactory {
    private val kind: Int
    private val delegate: Any?
    private val namePattern: String
    private val counter: Number

    constructor(namePattern: String) {
        this.kind = 4
        this.delegate = null
        this.namePattern = namePattern
        // Numbering starts at 1, so the first thread is named "GMA(<name>) 1".
        this.counter = AtomicInteger(1)
    }

    constructor(delegate: ThreadFactory, kind: Int) {
        this.kind = kind
        this.delegate = delegate // Delegate ctor.
        // Kind 0 and any unlisted kind fall back to the felis pattern.
        this.namePattern = when (kind) {
            1 -> "navidad-default-%d"
            2 -> "sirius-default-%d"
            3 -> "felis-default-%d"
            else -> "felis-default-%d"
        }
        // Numbering starts at 0, and getAndIncrement gives concurrent callers distinct numbers:
        // felis-default-0, felis-default-1, and so on.
        this.counter = AtomicLong()
    }

    override fun newThread(runnable: Runnable): Thread? {
        when {
            delegate is ThreadFactory -> {
                val thread = delegate.newThread(runnable)
                // Locale.ROOT keeps the digits in the name the same whatever the device's default
                // locale is.
                thread.name = String.format(Locale.ROOT, namePattern, (counter as AtomicLong).getAndIncrement())
                return thread
            }
            else -> {
                val thread: Thread
                val name = "GMA(" + namePattern + ") " + (counter as AtomicInteger).getAndIncrement()
                // The name constructor leaves the delegate null. A non-null Int is the priority
                // the new thread sets on itself before it runs the runnable.
                val priority = (delegate as Int?)
                if (priority == null) {
                    f01.a(dr3.a)
                    thread = Thread(runnable, name)
                } else {
                    thread =
                        Thread(
                            {
                                f01.a(er3(priority))
                                android.os.Process.setThreadPriority(priority)
                                runnable.run()
                            },
                            name,
                        )
                }
                return thread
            }
        }
    }
}
