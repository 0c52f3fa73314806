// Stand-in for the Amazon Publisher Services SDK, which isn't served: the MRAID policy values the project sets.
package com.amazon.device.ads

enum class MRAIDPolicy { AUTO_DETECT, DFP, CUSTOM, NONE }
