/*
 * Bridges a Task into a suspending call: a cancellable continuation is resumed by success, failure
 * or cancellation listeners, and whatever it reports is returned to the caller. The class also
 * owns one AgeRangeChecker instance, created when the class is instantiated.
 */
package age.signals;

import androidx.room.CoroutineIntrinsics;

import callbacks.ResumeCallback;

import com.google.android.gms.tasks.Task;

import concurrent.CancellableContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import provider.AgeSignalsProvider;

public final class TaskAwaiter implements AgeSignalsProvider {
    public final AgeRangeChecker store = new AgeRangeChecker(null, 1, null);

    // 挂起直到 Task 成功、失败或被取消
    public static final Object _access$awaitResult(TaskAwaiter awaiter, Task task, String operation, Continuation continuation) {
        // Wraps the caller's continuation after interception, so the listeners resume it on the
        // caller's dispatcher.
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(1, CoroutineIntrinsics.intercepted(continuation));
        // Cancellation support is initialised before any listener can resume the continuation.
        cancellable.initCancellability();
        ResumeCallback onSuccess = new ResumeCallback(cancellable, 2);
        task.addOnSuccessListener(new TaskSuccessListener(onSuccess, 0));
        // The operation name is given only to the failure and cancel listeners, not to the success
        // path.
        task.addOnFailureListener(new TaskFailureListener(operation, cancellable));
        task.addOnCanceledListener(new TaskCanceledListener(operation, cancellable));
        // Whatever getResult yields, either a finished value or a suspension marker, is returned
        // unchanged.
        Object result = cancellable.getResult();
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }
}
