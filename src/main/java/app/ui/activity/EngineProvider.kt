/*
 * Assembles a new EngineMessageHandler on each get call. The activity, messenger and JSON parser
 * come from the injected suppliers and AdapterImpl3. An EngineSession is built from the engine
 * config, a request and an AdsConfig2 taken from the engine feature's component, plus a scope
 * derived from the activity. That session is then wrapped together with the messenger and parser.
 */
package app.ui.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.v0_2
import app.engine.bridge.EngineListener
import adsconfig.AdsConfig2
import enginefeature.EngineConfig
import enginefeature.EngineConfigFactory
import enginefeature.EngineFeature
import enginefeature.EngineRequest
import enginefeature.EngineSession
import enginehandlers.EngineMessageHandler
import featuredi.FeatureComponent
import featuredi.FeatureDependencies
import inject.ContextHolder
import inject.DataProvider
import inject.Factory
import parsing.JsonParser
import providers.InstanceProvider

class EngineProvider(
    private val activityProvider : ContextHolder,
    private val messengerProvider : DataProvider
) : Factory {

    override fun get(): Any {
        val activity = activityProvider.context as FragmentActivity
        val messenger = messengerProvider.get() as EngineListener
        val parser  = AdapterImpl3.jsonParserProvider.get() as JsonParser
        val scope = v0_2.d(activity)
        // The request holder comes from the feature's lazily held component
        val component = EngineFeature.component as FeatureComponent
        // The holder carries two suppliers: primary yields the EngineRequest and secondary yields
        // the AdsConfig2 used as the sender.
        val requestHolder = (component.dependencies.value as FeatureDependencies).requestHolder
        val config = EngineConfigFactory.instance.get() as EngineConfig
        val request = (requestHolder.primary as DataProvider).get() as EngineRequest
        val sender  = (requestHolder.secondary as InstanceProvider).get() as AdsConfig2
        // Arguments follow the constructor's order: config, request, sender, scope.
        val session = EngineSession(config, request, sender, scope)
        return EngineMessageHandler(messenger , session, parser)
    }
}
