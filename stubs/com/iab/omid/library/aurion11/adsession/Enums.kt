// Stand-in for the Open Measurement SDK's session settings (the SDK is not served).
package com.iab.omid.library.aurion11.adsession

enum class CreativeType { HTML_DISPLAY, NATIVE_DISPLAY, VIDEO }

enum class ImpressionType { BEGIN_TO_RENDER }

enum class Owner { NATIVE, JAVASCRIPT, NONE }

enum class FriendlyObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }
