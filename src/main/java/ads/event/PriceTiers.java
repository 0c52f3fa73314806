/*
 * Holds five fixed BigDecimal pairs whose first values rise 1, 5, 10, 20, 50 and whose second
 * values rise from 0.05 to 5, plus a separate limit of 10.
 */
package ads.event;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import kotlin.Pair;

public abstract class PriceTiers {
   /**
    * Built from strings, so scale is kept: 0.10 equals 0.1 under compareTo but not under equals.
    */
   public static final List<Pair<BigDecimal, BigDecimal>> TIERS = Arrays.asList(new Pair<>(new BigDecimal("1"), new BigDecimal("0.05")), new Pair<>(new BigDecimal("5"), new BigDecimal("0.10")), new Pair<>(new BigDecimal("10"), new BigDecimal("0.50")), new Pair<>(new BigDecimal("20"), new BigDecimal("1")), new Pair<>(new BigDecimal("50"), new BigDecimal("5")));
   public static final BigDecimal LIMIT = new BigDecimal("10");
}
