/*
 * Collects Purchase values in one of two ways, chosen by type. With type 0, each emitted purchase
 * is added to the processor's pendingPurchases list and the call returns at once. With any other
 * type, the purchase is processed through PurchaseProcessor's processPurchase accessor.
 */
package app.billing.purchase;

import app.flow.FlowCollector;
import com.ixtenix.felis.billing.core.database.Purchase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class PurchaseCollector implements FlowCollector {
    public final PurchaseProcessor processor;
    public final int type;

    public PurchaseCollector(PurchaseProcessor purchaseProcessor, int i) {
        this.type = i;
        this.processor = purchaseProcessor;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.type) {
            case 0:
                obj = (Purchase) obj;
                // Additions are locked on the list itself, so they do not interleave with other
                // code that synchronizes on the same list.
                synchronized (this.processor.pendingPurchases) {
                    this.processor.pendingPurchases.add(obj);
                }
                return Unit.INSTANCE;
            default:
                Object result = PurchaseProcessor._access$processPurchase(this.processor, (Purchase) obj, continuation);
                // COROUTINE_SUSPENDED is passed through so the caller suspends as well; any other
                // return value is replaced by Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
        }
    }
}
