// Stand-in for the Unity Ads SDK's metrics sender (the SDK isn't served): only what the project's service providers use.
package com.unity3d.services.core.request.metrics

interface SDKMetricsSender
