// Stand-in for the Unity Ads SDK's store monitor (the SDK isn't served): only what the project's service providers use.
package com.unity3d.services.store

class StoreMonitor
