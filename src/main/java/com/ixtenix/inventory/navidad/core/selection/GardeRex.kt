/*
 * Describes a selection strategy that exposes a result, a timeout and a name, and starts a
 * selection flow from an activity, ad unit config, adapters, stop conditions, optional observers,
 * storage and context.
 */
package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity

import appservices.AppServices

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

import stopconditions.StopCondition

import selectorcontroller.SelectorControllerContext

import selectionobserver.SelectionObserver

import adstorage.AdStorageController

import selectionresult.SelectionResult

import selectionflow.SelectionFlow

interface GardeRex {
    val result: SelectionResult

    val timeout: Long
    val name: String

    /**
     * Declares InterruptedException for Java callers; the default body returns null, so
     * implementations that don't override it return no flow.
     */
    @Throws(InterruptedException::class)
    fun startSelection(
        activity: Activity,
        adUnitConfig: NavidAdConfig.AdUnitConfig,
        adAdapters: List<AdAdapter>,
        stopConditions: List<StopCondition>,
        observers: List<SelectionObserver>?,
        adStorageController: AdStorageController,
        appServices: AppServices,
        selectorControllerContext: SelectorControllerContext
    ): SelectionFlow? {
        return null
    }
}
