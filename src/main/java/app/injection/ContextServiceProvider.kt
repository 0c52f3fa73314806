/*
 * Builds a new ContextService from the activity holder's instance, cast to Context, on each get
 * call.
 */
package app.injection

import android.content.Context
import di.ActivityHolder
import di.Provider2
import services.ContextService

class ContextServiceProvider(val contextProvider: ActivityHolder) : Provider2 {
    override fun get(): Any {
        return ContextService(contextProvider.instance as Context)
    }
}
