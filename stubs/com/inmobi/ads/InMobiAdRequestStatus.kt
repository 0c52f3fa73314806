// Stand-in for the InMobi SDK's request status (the SDK isn't served).
package com.inmobi.ads

class InMobiAdRequestStatus
