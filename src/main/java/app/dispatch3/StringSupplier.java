/*
 * Turns one fixed string into a Callback result. Depending on variant, invoke passes it to a
 * static helper, prefixes it with a fixed label, returns it unchanged, or wraps it in an
 * EntryRecord. The labelled text is built only when invoke runs, not at construction.
 */
package app.dispatch3;

import com.inmobi.media.xi_2;
import com.unity3d.ads.adplayer.WebViewAdPlayer;
import com.unity3d.ads.core.domain.adquality.AndroidUpdateAdQualitySessionToken;

import lambdas.Callback;
import records.EntryRecord;
import records.RecordBuilder;

public final class StringSupplier implements Callback {
    public final int variant;
    public final String payload;

    public StringSupplier(String payload, int variant) {
        this.variant = variant;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return xi_2.m(payload);
            case 1:
                // Cases 1 and 9 produce identical text, so either index yields the same message.
                return "handleJsCommand - " + payload;
            case 2:
                return "Callback - onExpand: " + payload;
            case 3:
                return "Callback - onOpen: " + payload;
            case 4:
                return "Callback - onOpenPrivacySheet: " + payload;
            case 5:
                return "Callback - onStorePicture: " + payload;
            case 6:
                return "Callback - onPlayVideo: " + payload;
            case 7:
                return "Callback - onCalendarEvent: " + payload;
            case 8:
                // Returns the same reference that was passed in, with no label added.
                return payload;
            case 9:
                return "handleJsCommand - " + payload;
            case 10:
                return WebViewAdPlayer.i(payload);
            case 11:
                return AndroidUpdateAdQualitySessionToken.a(payload);
            default:
                {
                    RecordBuilder builder = new RecordBuilder();
                    // Only primary is set here. Secondary and extras keep whatever RecordBuilder's
                    // constructor gave them, and EntryRecord is built from those three fields.
                    builder.primary = payload;
                    return new EntryRecord(builder.primary, builder.secondary, builder.extras);
                }
        }
    }
}
