/*
 * Runs as a Kotlin suspend lambda of two arguments. invoke builds a fresh copy bound to the same
 * context and file, then runs its body at once. The body never suspends. It reads a global system
 * setting and, if that setting is present, writes it as UTF-8 text to the file, creating missing
 * parent directories first. It completes with Unit unless the incoming result already carries a
 * failure.
 */
package io.bidmachine;

import android.content.Context;
import android.provider.Settings;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

/**
 * Copies the "bmsdk_dfp" global setting into a file.
 */
public final class DfpFileWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final File file;

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invocation works on a new instance, so the stored context and file are shared but
        // no per-run state is.
        return ((DfpFileWriter) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        return new DfpFileWriter(this.context, this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in from the coroutine machinery before any work is done.
        ResultKt.throwOnFailure(result);
        try {
            String dfpFingerprint = Settings.Global.getString(this.context.getContentResolver(), "bmsdk_dfp");
            // A missing setting leaves any existing file untouched.
            if (dfpFingerprint != null) {
                // Ensure parent directory exists
                File parentFile = this.file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // writeText replaces the file's whole content with the value.
                FilesKt.writeText(this.file, dfpFingerprint, Charsets.UTF_8);
            }
        } catch (Throwable th) {
            // Failures are ignored
        }
        return Unit.INSTANCE;
    }

    public DfpFileWriter(Context context, File file, Continuation continuation) {
        // The arity of 2 matches the two arguments invoke accepts.
        super(2, continuation);
        this.context = context;
        this.file = file;
    }
}
