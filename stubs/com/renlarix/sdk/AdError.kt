// Stand-in for the RenlaRix ads SDK's error enum (the SDK is not served): the errors its listeners report.
package com.renlarix.sdk

enum class AdError(val errorCode: Int, val errorMessage: String) {
    NO_FILL(1, "No fill"),
    AD_LOAD_ERROR(2, "Ad load error"),
    AD_ALREADY_LOADED(3, "Ad already loaded"),
    INCORRECT_ADM(4, "Incorrect ad markup"),
    AD_RUNTIME_ERROR(5, "Ad runtime error"),
    AD_ALREADY_RENDERED(6, "Ad already rendered")
}
