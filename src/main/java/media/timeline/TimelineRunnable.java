/*
 * Runnable that drives a ManifestMediaSource. Kind 0 refreshes the manifest, and any other kind
 * calls processManifest with false.
 */
package media.timeline;

public final class TimelineRunnable implements Runnable {
    public final int kind;
    public final ManifestMediaSource target;

    public TimelineRunnable(ManifestMediaSource target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.target.refreshManifest();
                return;
            default:
                this.target.processManifest(false);
                return;
        }
    }
}
