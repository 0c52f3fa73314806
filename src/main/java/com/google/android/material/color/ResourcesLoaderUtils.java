/*
 * Builds a byte table from the context and map, writes it into a file descriptor, and registers a
 * provider built from a duplicate of that descriptor on a new ResourcesLoader. That loader is then
 * added to the context's resources. The method returns true only when a loader was attached. An
 * empty table, a null descriptor or any exception thrown while building returns false.
 */
package com.google.android.material.color;

import android.content.Context;
import android.content.res.loader.ResourcesLoader;
import android.os.ParcelFileDescriptor;
import android.system.Os;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

final class ResourcesLoaderUtils {

    public static boolean a(Context context, Map map) {
        ResourcesLoader resourcesLoader = null;
        try {
            byte[] table = ColorResourcesTableCreator.c(context, map);
            // An empty table skips all descriptor work, so resourcesLoader stays null and the
            // method returns false.
            if (table.length != 0) {
                FileDescriptor fileDescriptor = null;
                try {
                    fileDescriptor = androidx.media3.exoplayer.source.mediaparser.a_2.p();
                    if (fileDescriptor == null) {
                        return false;
                    }
                    // The generated table is written to the descriptor and then loaded through a duplicate of it.
                    try (OutputStream fileOutputStream = new FileOutputStream(fileDescriptor)) {
                        fileOutputStream.write(table);
                        try (ParcelFileDescriptor duplicate = ParcelFileDescriptor.dup(fileDescriptor)) {
                            androidx.media3.exoplayer.source.mediaparser.a_2.t();
                            ResourcesLoader newLoader = androidx.media3.exoplayer.source.mediaparser.a_2.f();
                            newLoader.addProvider(androidx.media3.exoplayer.source.mediaparser.a_2.g(duplicate));
                            resourcesLoader = newLoader;
                        }
                    }
                } catch (Throwable th) {
                    // On failure the descriptor is closed before rethrowing, so the outer catch
                    // can turn an Exception into false without leaking it.
                    if (fileDescriptor != null) {
                        Os.close(fileDescriptor);
                    }
                    throw th;
                }
                // The original descriptor is closed on the success path as well, after the
                // provider has been added.
                Os.close(fileDescriptor);
            }
        } catch (Exception unused) {
            return false;
        }
        // Attaching happens outside the try, so a failure here is not converted into false.
        if (resourcesLoader != null) {
            context.getResources().addLoaders(resourcesLoader);
            return true;
        }
        return false;
    }
}
