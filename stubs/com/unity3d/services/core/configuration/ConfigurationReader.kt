// Stand-in for the Unity Ads SDK's configuration reader (the SDK isn't served): only what the project's service providers use.
package com.unity3d.services.core.configuration

class ConfigurationReader
