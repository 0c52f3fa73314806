// Stand-in for the Smaato SDK's ad quality violation reporter (the SDK isn't served): only the members that the project calls.
package com.smaato.sdk.core.violationreporter

class AdQualityViolationReporter {
    companion object {
        @JvmStatic fun a(reporter: AdQualityViolationReporter, report: String) {}
    }
}
