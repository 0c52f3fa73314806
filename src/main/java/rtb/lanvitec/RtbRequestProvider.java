package rtb.lanvitec;

import app.lanvitec.LanviTecRequestFactory;

import em.c_2;
import em.e_2;

public final class RtbRequestProvider implements c_2 {
   public final e_2 requestFactory;

   public RtbRequestProvider(e_2 requestFactory) {
      this.requestFactory = requestFactory;
   }

   @Override
   public Object get() {
      // Every get call builds a new client. The factory's value must be a
      // LanviTecRequestFactory, or the cast throws.
      return new RtbClientImpl((LanviTecRequestFactory) this.requestFactory.get());
   }
}
