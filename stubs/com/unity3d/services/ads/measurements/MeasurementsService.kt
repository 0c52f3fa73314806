// Stand-in for the Unity Ads SDK's measurements service (the SDK isn't served): only what the project's service providers use.
package com.unity3d.services.ads.measurements

import android.content.Context
import com.unity3d.services.core.domain.ISDKDispatchers

class MeasurementsService(val context: Context, val dispatchers: ISDKDispatchers)
