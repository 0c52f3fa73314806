// Stand-in for a message of the ad SDK's AdCOM protobuf classes (the SDK is not served); the
// project only builds it empty.
package com.explorestack.protobuf.adcom

class d_2
