/*
 * Builds the billing Room database on each get(). It resolves a Context and a coroutine
 * dispatcher, adapts the dispatcher into an Executor stored on the builder, sets three boolean
 * builder fields and returns the built BillingDatabase. It caches nothing itself;
 * BillingComponentImpl wraps it in DoubleCheck.
 */
package app.billing.di;

import app.loading.ServiceProvider;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class BillingDatabaseProvider implements Factory {

    public final ServiceProvider contextProvider;
    public final ServiceProvider executorProvider;

    public BillingDatabaseProvider(ServiceProvider contextProvider, ServiceProvider executorProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) this.contextProvider.get();

        // The dispatcher provider must yield a CoroutineDispatcher, or this cast throws
        // ClassCastException.
        Executor executor = ExecutorsKt.asExecutor(
                (CoroutineDispatcher) this.executorProvider.get());

        RoomDatabase.Builder builder = Room.databaseBuilder(
                context, BillingDatabase.class, "felis_billing.db");

        builder.p = false;
        builder.q = true;
        builder.r_3 = true;
        builder.f = executor;

        return (BillingDatabase) builder.build();
    }
}
