// Stand-in for the Unity Ads SDK's ad object (the SDK isn't served): only the opportunity id that the project reads.
package com.unity3d.ads.core.data.model

import com.google.protobuf.ByteString

class AdObject(val opportunityId: ByteString)
