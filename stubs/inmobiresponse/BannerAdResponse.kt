// Stand-in for the InMobi SDK's banner ad response (the SDK isn't served).
package inmobiresponse

class BannerAdResponse
