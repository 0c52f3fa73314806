/*
 * Builds a LanviTecRequest from the client's request factory and passes it, with the factory's
 * dispatcher and the caller's continuation, to Fq.k.c, returning that call's result.
 */
package rtb.lanvitec;

import app.lanvitec.LanviTecRequest;
import app.lanvitec.LanviTecRequestFactoryImpl;

import com.ixtenix.felis.core.rtb.dto.RtbBodyData;
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit;

import kotlin.coroutines.Continuation;

public abstract class LanviTecRequests {
   // Default-argument entry: bit 2 of the mask drops the body data, bit 4 the extra string.
   public static Object request(RtbClient client, LanviTecAdUnit adUnit, RtbBodyData data, String extra, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: request");
      }
      // Example: mask 6 sets both bit 2 and bit 4, so data and extra both become null; mask 0
      // keeps both.
      if ((2 & mask) != 0) {
         data = null;
      }
      if ((4 & mask) != 0) {
         extra = null;
      }
      // The client must be an RtbClientImpl whose requestFactory is a LanviTecRequestFactoryImpl,
      // or these casts throw.
      LanviTecRequestFactoryImpl factory = (LanviTecRequestFactoryImpl) ((RtbClientImpl) client).requestFactory;
      LanviTecRequest block = new LanviTecRequest(factory, data, adUnit, extra, null);
      return Fq.k.c(continuation, factory.dispatcher, block);
   }
}
