// Stand-in for the Unity Ads SDK's local configuration file task (the SDK isn't served): only what the project's service providers use.
package com.unity3d.services.core.domain.task

class ConfigFileFromLocalStorage
