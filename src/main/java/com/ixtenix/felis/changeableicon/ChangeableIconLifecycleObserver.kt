package com.ixtenix.felis.changeableicon

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager

/**
 * Where no periodic icon work is scheduled (China), the icon is switched each time the app goes to
 * the background, which is when the worker may switch it.
 */
class ChangeableIconLifecycleObserver(private val context: Context) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        ChangeableIconBackgroundWorker.scheduleImmediate(WorkManager.getInstance(context))
    }
}
