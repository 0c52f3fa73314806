// Stand-in for the Unity Ads SDK's background worker (the SDK isn't served): only what the project's service providers use.
package com.unity3d.ads.core.domain.work

interface BackgroundWorker
