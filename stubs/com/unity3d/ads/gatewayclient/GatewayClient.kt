// Stand-in for the Unity Ads SDK's gateway client (the SDK isn't served): only what the project's service providers use.
package com.unity3d.ads.gatewayclient

interface GatewayClient
