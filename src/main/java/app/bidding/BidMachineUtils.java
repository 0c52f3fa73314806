/*
 * Holds one shared logger, created at class load and tagged BidMachineUtil.
 */
package app.bidding;

public abstract class BidMachineUtils {
   public static final BidLogger logger = new BidLogger("BidMachineUtil");
}
