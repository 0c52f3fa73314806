/*
 * Holds process-wide provider instances in static final fields, created once when the class
 * initializes, so every AppComponent wraps these same objects.
 */
package ads.wiring2;

public abstract class Providers {

    public static final SessionStoreProvider sessionStore = new SessionStoreProvider();

    public static final ServiceIteratorProvider eventLogger = new ServiceIteratorProvider();

    public static final NotificationDispatchProvider notificationDispatch = new NotificationDispatchProvider();

    /**
     * AppComponent's executorServiceProvider wraps this, and DispatcherProvider casts its value to
     * CoroutineDispatcher.
     */
    public static final ExecutorServiceProvider adLoader = new ExecutorServiceProvider();
    public static final MainDispatcherProvider mainDispatcher = new MainDispatcherProvider();
    public static final ImmediateDispatcherProvider immediateDispatcher = new ImmediateDispatcherProvider();
    public static final SystemClock clock = new SystemClock();
}
