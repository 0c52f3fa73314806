package app.vast4

import javax.xml.parsers.DocumentBuilderFactory
import org.junit.Assert.assertEquals
import org.junit.Test

class VastDocumentTest {

    private val xml = """
        <VAST version="4.0"><Ad><InLine>
          <Impression><![CDATA[ https://t.example/imp ]]></Impression>
          <Creatives><Creative><Linear>
            <MediaFiles><MediaFile type="video/mp4" width="640"> https://c.example/v.mp4 </MediaFile></MediaFiles>
            <VideoClicks><ClickThrough>https://c.example/click</ClickThrough></VideoClicks>
            <TrackingEvents>
              <Tracking event="start">https://t.example/s1</Tracking>
              <Tracking event="start">https://t.example/s2</Tracking>
            </TrackingEvents>
          </Linear></Creative></Creatives>
        </InLine></Ad></VAST>
    """.trimIndent()

    @Test
    fun parsesTheElementsOfAnInlineAd() {
        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(xml.byteInputStream()).documentElement
        val doc = VastDocument(root)

        assertEquals("4.0", doc.version)
        val inLine = (doc.ads.single() as AdElement).inLine
        assertEquals(listOf("https://t.example/imp"), inLine.impressions)
        val linear = (inLine.creatives.single() as Creative2).linear
        val media = linear.mediaFiles.single() as MediaFile2
        assertEquals(listOf("video/mp4", "640", "https://c.example/v.mp4"), listOf(media.type, media.width, media.url))
        assertEquals("https://c.example/click", linear.clickThrough)
        // Repeated events of one kind merge into one list of URLs.
        assertEquals(mapOf("start" to listOf("https://t.example/s1", "https://t.example/s2")), linear.trackings)
    }

    @Test
    fun aCommentBeforeTheTextIsNotTheValue() {
        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse("<VAST><Ad><InLine><Impression><!-- pixel --><![CDATA[https://t.example/imp]]></Impression></InLine></Ad></VAST>".byteInputStream())
            .documentElement

        assertEquals(listOf("https://t.example/imp"), (VastDocument(root).ads.single() as AdElement).inLine.impressions)
    }
}
