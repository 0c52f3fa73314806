/*
 * Carries the scope, main dispatcher, optional ads manager and activity that AdLauncher casts a
 * host into.
 */
package norrara

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import android.app.Activity

import app.ads.manager.AdsManager

internal class AdScreenContext(
    val scope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher,
    val adCallbacks: AdsManager?,
    val activity: Activity
) : AdScreenHost
