/*
 * Delivers an AdMetaInfo to a captured xa owner when run, through xa.b for variant 0 or xa.a
 * otherwise.
 */
package app.dispatch3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.xa;

public final class XaInfoTask implements Runnable {
    public final AdMetaInfo metaInfo;
    public final xa owner;
    public final int variant;

    public XaInfoTask(xa owner, AdMetaInfo metaInfo, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.metaInfo = metaInfo;
    }

    @Override
    public final void run() {
        // Both branches pass owner first and metaInfo second. Any non-zero variant, negatives
        // included, takes xa.a.
        switch (variant) {
            case 0:
                xa.b(owner, metaInfo);
                break;
            default:
                xa.a(owner, metaInfo);
                break;
        }
    }
}
