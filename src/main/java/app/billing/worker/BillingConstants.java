package app.billing.worker;

/**
 * One lock object and one shared AdListener2 for the whole process, both created at class load.
 */
public abstract class BillingConstants {
    public static final Object lock = new Object();
    public static final AdListener2 sharedHolder = new AdListener2(null);
}
