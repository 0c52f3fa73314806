package ads.event;

import java.math.BigDecimal;
import java.util.List;

public abstract class PriceTiers {
   /**
    * Five pairs, kept in ascending order of their first value: 1, 5, 10, 20, 50.
    */
   public static final List TIERS = app.graphics.E_2.n(new vr.n_2[]{new vr.n_2(new BigDecimal("1"), new BigDecimal("0.05")), new vr.n_2(new BigDecimal("5"), new BigDecimal("0.10")), new vr.n_2(new BigDecimal("10"), new BigDecimal("0.50")), new vr.n_2(new BigDecimal("20"), new BigDecimal("1")), new vr.n_2(new BigDecimal("50"), new BigDecimal("5"))});
   public static final BigDecimal LIMIT = new BigDecimal("10");
}
