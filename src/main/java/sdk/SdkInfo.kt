package sdk

/** The SDK's info holder; CommonDataContentProvider takes it before it reports the SDK version (row 1). */
class SdkInfo private constructor() {
    companion object {
        private val instance = SdkInfo()

        @JvmStatic
        fun getInstance(): SdkInfo = instance
    }
}
