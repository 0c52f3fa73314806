// Stand-in for the Unity Ads SDK's dispatchers (the SDK isn't served): only what the project's service providers use.
package com.unity3d.services.core.domain

import kotlinx.coroutines.CoroutineDispatcher

interface ISDKDispatchers {
    val main: CoroutineDispatcher
    val default: CoroutineDispatcher
    val io: CoroutineDispatcher
}
