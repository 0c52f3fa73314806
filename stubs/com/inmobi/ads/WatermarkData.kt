// Stand-in for the InMobi SDK's watermark settings (the SDK isn't served).
package com.inmobi.ads

class WatermarkData
