package app.billing.worker;

/**
 * One lock object and one shared ValueHolder for the whole process, both created at class load.
 */
public abstract class BillingConstants {
    public static final Object lock = new Object();
    public static final ValueHolder sharedHolder = new ValueHolder(null);
}
