// Stand-in for the BidMachine SDK's version type (the SDK isn't served): major, minor and micro numbers.
package sdkversion

class Version(val major: Int, val minor: Int, val micro: Int) {
    override fun toString() = "$major.$minor.$micro"
}
