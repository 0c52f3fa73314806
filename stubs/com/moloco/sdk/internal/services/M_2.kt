// Stand-in for the ad SDK's device info service type (the SDK is not served).
package com.moloco.sdk.internal.services

interface M_2
