/*
 * Shows a support dialog whose back and settings buttons each log an analytics event, then
 * navigate. onCreate finds or builds the activity's UserSupportComponent in the shared
 * ComponentHolder map and takes the analytics and navigator from it, so it must run before any
 * click.
 */
package com.ixtenix.felis.usersupport.dialog

import analytics.UserSupportAnalytics
import android.os.Bundle
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.ads.interactivemedia.v3.impl.e_2
import com.ixtenix.felis.usersupport.R
import componentholder.ComponentReference
import core.AppComponent
import core.instance
import databinding.UserSupportDialogBinding
import app.ui.dialog.BaseBindingDialogFragment
import componentholder.ComponentHolder
import navigation.UserSupportNavigator
import usersupport.UserSupportComponent

class UserSupportDialogFragment : BaseBindingDialogFragment<UserSupportDialogBinding>(R.layout.user_support_dialog) {

    /**
     * Set in onCreate; reading either before then throws UninitializedPropertyAccessException.
     */
    lateinit var supportData: UserSupportAnalytics
    lateinit var supportNavigator: UserSupportNavigator

    override val prepareBinding: (View) -> UserSupportDialogBinding
        get() = UserSupportDialogBinding::bind

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        val holder = ComponentHolder.instance
        val components = holder.components
        // Entries are keyed by activity, so every fragment in one activity shares one component.
        var reference = components[activity]
        if (reference == null) {
            val appComponent = AppComponent.instance()
            reference = ComponentReference(UserSupportComponent(appComponent, activity))
            // When the activity is destroyed its entry is removed, so the map does not keep a dead
            // activity.
            activity.runOnUiThread {
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        components.remove(activity)
                    }
                })
            }
            // putIfAbsent returns null when this entry was stored, so ours is kept; if another
            // caller stored one first, that one wins and ours is dropped.
            reference = components.putIfAbsent(activity, reference) ?: reference
        }
        // Throws ClassCastException if the entry for this activity holds another component type.
        val component = reference.component as UserSupportComponent
        val supportAnalytics = component.appComponent.analytics()
        e_2.g(supportAnalytics)
        supportData = supportAnalytics
        supportNavigator = component.navigator()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val string = resources.getString(R.string.dialog_support_description)
        val stringReplace = resources.getString(R.string.app_name)
        // Replaces every occurrence; for example "Contact *SUPPORTTEAM*" with app name "Demo"
        // gives "Contact Demo".
        val description = string.replace("*SUPPORTTEAM*", stringReplace)

        binding!!.description.text = description
        binding!!.buttonBack.setOnClickListener(::onBackButtonClick)
        binding!!.buttonSettings.setOnClickListener(::onSettingsButtonClick)
    }

    /**
     * The event is sent before navigating away.
     */
    private fun onBackButtonClick(ignored: View) {
        supportData.sendClickBackEvent()
        supportNavigator.goBack()
    }

    private fun onSettingsButtonClick(ignored: View) {
        supportData.sendClickReturnEvent()
        supportNavigator.goBackToSettings()
    }
}
