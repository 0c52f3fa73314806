// Stand-in for the Unity Ads SDK's privacy flattener rules (the SDK isn't served): only what the project's service providers use.
package com.unity3d.ads.core.domain.privacy

class FlattenerRulesUseCase
