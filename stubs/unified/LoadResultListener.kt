// Stand-in for the BidMachine SDK's load result listener (the SDK isn't served).
package unified

interface LoadResultListener {
    fun onResult(flag: Boolean)

    fun onError(error: Throwable?)
}
