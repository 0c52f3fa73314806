/*
 * Thin static wrappers over Android platform calls for window insets handling, MediaParser
 * parameters and input reads, and ActivityManager exit-reason queries. Each forwards straight to
 * one framework method with fixed or passed arguments, so any exception or API-level requirement
 * comes from that method.
 */
package androidx.media3.exoplayer.source.chunk;

import android.app.ActivityManager;
import android.media.MediaParser;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public abstract class b_2 {
    public static void A(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void D(MediaParser parser) {
        parser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", Boolean.valueOf(true));
    }

    /**
     * Returns exactly what the reader returns, including its end-of-input result, and lets its
     * IOException propagate.
     */
    public static int d(MediaParser.InputReader reader, byte[] buffer, int offset, int length) throws java.io.IOException {
        return reader.read(buffer, offset, length);
    }

    public static long f(MediaParser.InputReader reader) {
        return reader.getLength();
    }

    /**
     * Unchecked cast: a value that is not an InputReader throws ClassCastException here.
     */
    public static MediaParser.InputReader o(Object value) {
        return (MediaParser.InputReader) value;
    }

    public static List t(ActivityManager manager) {
        // With a null package, pid 0 and maxNum 0, the query is not narrowed to one process or a
        // count.
        return manager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static List u(ActivityManager manager, String packageName) {
        // A maxNum of 1 limits the result to the most recent exit record for this package.
        return manager.getHistoricalProcessExitReasons(packageName, 0, 1);
    }

    public static List v(ActivityManager manager, String packageName, int maxCount) {
        return manager.getHistoricalProcessExitReasons(packageName, 0, maxCount);
    }

    public static void x(MediaParser parser) {
        parser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", Boolean.valueOf(true));
    }

    /**
     * The list is passed as the parameter value unchanged, so its elements must be what
     * MediaParser accepts for this key.
     */
    public static void y(MediaParser parser, ArrayList formats) {
        parser.setParameter("android.media.mediaParser.exposeCaptionFormats", formats);
    }
}
