package ads2

import java.util.concurrent.atomic.AtomicLong

/** Source of the adapters' creation ids. */
internal class IdGenerator {
    val counter = AtomicLong()

    companion object {
        val instance = IdGenerator()
    }
}

/** The wall clock that creation ids are seeded from. */
internal object CreationClock {
    var timeSource: () -> Long = System::currentTimeMillis
}
