// Stand-in for the Unity Ads SDK's coroutine timer (the SDK isn't served): only what the project's service providers use.
package com.unity3d.ads.core.utils

interface CoroutineTimer
