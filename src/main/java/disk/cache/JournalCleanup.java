/*
 * Runs journal maintenance for a DiskLruCache as a coroutine body, holding the cache's monitor
 * throughout. When the cache is initialized and open, it processes the journal and then rebuilds
 * it if a rewrite is required. Failures set flags instead of propagating. A processing error sets
 * hasJournalErrors and still goes on to the rewrite check. A rebuild error sets
 * mostRecentRebuildFailed and replaces the journal writer with a buffered sink over a
 * DiscardingSink, so later journal writes are dropped.
 */
package disk.cache;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import fileio.DiscardingSink;
import fileio.Sinks;

import kotlin.jvm.functions.Function2;

import java.io.IOException;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class JournalCleanup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DiskLruCache cache;

    public JournalCleanup(DiskLruCache cache, Continuation completion) {
        super(2, completion);
        this.cache = cache;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new JournalCleanup(cache, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unlike similar invoke methods, this one returns whatever invokeSuspend returns.
        return ((JournalCleanup) create((CoroutineScope) scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        DiskLruCache cache = this.cache;
        // Snapshot.close locks the same monitor before removing entries, so removals cannot
        // interleave with journal processing.
        synchronized (cache) {
            // Skipped if the cache has not been initialized yet or is already closed.
            if (!cache.initialized || cache.closed) {
                return Unit.INSTANCE;
            }

            try {
                // Declares the IOException that the call can throw.
                if (false) {
                    throw (IOException) null;
                }
                cache.processJournal();
            } catch (IOException e) {
                // The rewrite check below still runs after a processing error.
                cache.hasJournalErrors = true;
            }

            try {
                // Declares the IOException that the calls can throw.
                if (false) {
                    throw (IOException) null;
                }
                if (DiskLruCache._access$journalRewriteRequired(cache)) {
                    cache.rebuildJournal();
                }
            } catch (IOException e) {
                cache.mostRecentRebuildFailed = true;
                // Journal appends after a failed rebuild are written to a sink that discards them.
                cache.journalWriter = Sinks.buffer(new DiscardingSink());
            }
        }
        return Unit.INSTANCE;
    }
}
