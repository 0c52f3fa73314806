// Stand-in for the ads SDK's obfuscated paid-event value (the SDK is not served): the same value as ImpressionData2.
package Ob

typealias l_2 = app.ads.suspend.ImpressionData2
