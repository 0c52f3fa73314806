// Stand-in for the Moloco SDK's init parameters (the SDK isn't served): what the project passes in.
package com.moloco.sdk.publisher.init

import android.content.Context
import com.moloco.sdk.publisher.MediationInfo

class MolocoInitParams(val appContext: Context, val appKey: String, val mediationInfo: MediationInfo)
