// Stand-in for the InMobi SDK's unified id listener (the SDK isn't served).
package com.inmobi.unifiedId

interface InMobiUnifiedIdInterface
