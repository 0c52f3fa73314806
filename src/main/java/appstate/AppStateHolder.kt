package appstate

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The game screen's resume state. resumed is set on every resume of the main activity; the
 * registered observers are told only of resumes with no ad over the game.
 */
object AppStateHolder {
    @Volatile
    var resumed = false

    private val observers = Observers()

    fun observer(): Observers = observers

    fun onResumed() {
        for (observer in observers.list) {
            observer.onResume(ProcessLifecycleOwner.get())
        }
    }

    class Observers {
        internal val list = CopyOnWriteArrayList<DefaultLifecycleObserver>()

        fun register(observer: DefaultLifecycleObserver) {
            list.addIfAbsent(observer)
        }
    }
}
