/*
 * Receives a related-feed response or request error for one AdSlot and turns it into either a
 * playlist on the slot's feed or a numbered error report. kind picks the payload: 0 expects a
 * JSONObject, and any other value expects an XML string that is parsed with SAX into entries. Both
 * paths store a JSON form on the feed before setting the playlist. Network and parse failures go
 * to the slot's reporter with six-digit codes, apart from a JSON error while wrapping the XML
 * entries, which is only printed.
 */
package ads.callbacks;

import com.jwplayer.api.b.a.t_2;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import related.AdSlot;
import reporting.ErrorReporter;
import request.ConnectionError;
import request.ErrorCallback;
import request.RequestError;
import request.ResponseCallback;
import response.HttpResponse;
import app.util2.AppUtils;

public final class FeedResponseHandler implements ResponseCallback, ErrorCallback {
    public final AdSlot holder;
    public final int kind;

    public FeedResponseHandler(AdSlot holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onError(RequestError volleyError) {
        AdSlot adSlot = this.holder;
        // Dereferences holder first, so a null slot throws NullPointerException before anything is
        // reported.
        adSlot.getClass();
        boolean causedByRuntime = volleyError.getCause() instanceof RuntimeException;
        ErrorReporter errorReporter = (ErrorReporter) adSlot.reporter;
        // A RuntimeException cause together with an error message containing "Bad URL" reports
        // 302003 alone and skips the status checks below.
        if (causedByRuntime && volleyError.getMessage() != null && volleyError.getMessage().contains("Bad URL")) {
            errorReporter.report("Error code: 302003 Related malformed URL", 302003);
        } else {
            HttpResponse response = volleyError.response;
            // The status and connection checks are independent: a 404 gives 302400, a 503 gives
            // 302599, and a ConnectionError also adds 302001 whether or not a response was
            // present.
            if (response != null) {
                int clientStatus = response.statusCode;
                if (clientStatus >= 400 && clientStatus <= 499) {
                    errorReporter.report("Error code: 302400 Related Feed NetworkError", 302400);
                }
                int serverStatus = response.statusCode;
                if (serverStatus >= 500 && serverStatus <= 599) {
                    errorReporter.report("Error code: 302599 Related Feed NetworkError", 302599);
                }
            }
            if (volleyError instanceof ConnectionError) {
                errorReporter.report("Error code: 302001 Related Feed NetworkError", 302001);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // Each branch of case 0 ends in break, so the JSON path never falls into the XML handling
        // of default.
        switch (this.kind) {
            case 0:
                final JSONObject json = (JSONObject) response;
                AdSlot adSlot = this.holder;
                if (json != null) {
                    FeedData feedData = (FeedData) adSlot.feed;
                    // The raw JSON is stored before the playlist is extracted, so it stays on the
                    // feed even when extraction fails.
                    feedData.json = json;
                    t_2 extractors = AppUtils.createDefaultExtractors();
                    try {
                        // A JSONException here, such as a missing "playlist" key, reports 302611
                        // and leaves the playlist unchanged.
                        feedData.setPlaylist(extractors.a(json.getJSONArray("playlist")));
                        break;
                    } catch (JSONException e) {
                        ((ErrorReporter) adSlot.reporter).report("Error code: 302611 Related Feed JSON Parsing Error", 302611);
                        break;
                    }
                } else {
                    // A null response only runs the null check on the slot; the feed is left as it
                    // was.
                    adSlot.getClass();
                    break;
                }
            default:
                final String xml = (String) response;
                AdSlot xmlSlot = this.holder;
                FeedData xmlFeed = (FeedData) xmlSlot.feed;
                ErrorReporter errorReporter = (ErrorReporter) xmlSlot.reporter;
                try {
                    // A null or empty string reports 302602 without any parsing.
                    if (xml == null || xml.isEmpty()) {
                        errorReporter.report("Error code: 302602 Related playlist returned is empty", 302602);
                    } else {
                        XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                        // The feed comes from the network, so external entities are never resolved.
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        XmlFeedHandler xmlFeedHandler = new XmlFeedHandler();
                        xmlReader.setContentHandler(xmlFeedHandler);
                        InputSource inputSource = new InputSource(new StringReader(xml));
                        inputSource.setEncoding("UTF-8");
                        // Parse errors, a rejected parser feature and read errors all land in the
                        // catch below as 302601, and then neither json nor playlist is updated.
                        xmlReader.parse(inputSource);
                        final ArrayList entries = xmlFeedHandler.entries;
                        t_2 xmlExtractors = AppUtils.createDefaultExtractors();
                        try {
                            // The feed's json becomes a wrapper object holding the converted
                            // entries under "feed_data"; if building it throws JSONException, the
                            // trace is printed and the playlist is still set.
                            xmlFeed.json = new JSONObject().put("feed_data", xmlExtractors.d(entries));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        xmlFeed.setPlaylist(entries);
                    }
                } catch (ParserConfigurationException | SAXException | IOException e) {
                    errorReporter.report("Error code: 302601 Related Feed XML Parsing Error", 302601);
                }
                break;
        }
    }
}
