package vast2

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VastParserTest {

    private fun parse(xml: String) = runBlocking { VastParser().parseData(xml, 0, "") }

    @Test
    fun inlineAdIsReturnedWithoutFollowingAnything() {
        val (doc, error) = parse("""<VAST version="3.0"><Ad><InLine><Impression>https://t.example/i</Impression></InLine></Ad></VAST>""")

        assertNull(error)
        assertEquals(listOf("https://t.example/i"), doc!!.ads.single().inLine.impressions)
    }

    @Test
    fun missingAdsAndUnreachableWrappersAreReportedAsErrors() {
        assertEquals(null to "Vast content missing VAST tag", parse("<NotVast/>"))
        assertEquals(null to "No ad present", parse("""<VAST version="3.0"></VAST>"""))
        // A wrapper whose ad tag is no URL fails like a failed fetch.
        assertEquals(
            null to "Wrapper http error",
            parse("""<VAST version="3.0"><Ad><Wrapper><VASTAdTagURI>not a url</VASTAdTagURI></Wrapper></Ad></VAST>""")
        )
        // An ad with neither inline nor wrapper content is passed over; the wrapper beside it is followed.
        assertEquals(
            null to "Wrapper http error",
            parse("""<VAST version="3.0"><Ad/><Ad><Wrapper><VASTAdTagURI>not a url</VASTAdTagURI></Wrapper></Ad></VAST>""")
        )
    }
}
