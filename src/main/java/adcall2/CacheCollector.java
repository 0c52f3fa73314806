/*
 * Applies values from a flow to one AdCallComposite, with the behavior picked once by the
 * $r8$classId given to the constructor. With id 0, each emitted AdCallCache goes through
 * _access$gated, and the gated result is passed to g on the composite's cache holder. With any
 * other id, each emitted pair sets keepsCache and lastError on the composite and then calls
 * refreshState.
 */
package adcall2;

import ads.error.AdError;
import ads.load.AdCallCache;
import es.N0_2;
import es.s0_2;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CacheCollector implements FlowCollector {
   public final int $r8$classId;
   public final AdCallComposite f$0;

   public CacheCollector(AdCallComposite composite, int classId) {
      this.$r8$classId = classId;
      this.f$0 = composite;
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      int classId = this.$r8$classId;
      AdCallComposite composite;
      AdCallComposite target;
      // id 0 gates and stores a new cache value, any other id applies a (keepsCache, error) pair
      switch (classId) {
         case 0:
            AdCallCache incoming = (AdCallCache)value;
            composite = this.f$0;
            s0_2 cache = AdCallComposite.access$get_cache$p(composite);
            AdCallCache gated = AdCallComposite._access$gated(composite, incoming);
            ((N0_2)cache).g(gated);
            break;
         default:
            Pair pair = (Pair)value;
            boolean keepsCache = ((Boolean)pair.component1()).booleanValue();
            AdError error = (AdError)pair.component2();
            // Both fields are written before refreshState runs, so it sees the new pair together;
            // for example (false, err) sets keepsCache false and lastError to err before the
            // refresh.
            target = this.f$0;
            target.keepsCache = keepsCache;
            target.lastError = error;
            target.refreshState();
      }

      // Returns Unit at once, so emit never reports a suspension.
      return Unit.INSTANCE;
   }
}
