/*
 * Picks bid prices for dynamic ad calls from a short ascending price list, offering the highest
 * remaining entry first, and learns from each fill or no-fill. Pricing starts from the EMA-style
 * state held in discoveryConfig, then switches to a log-normal model fitted by clipped gradient
 * steps once nFills qualifying fills are counted. nextPrice pops the list, and update passes each
 * outcome to the penalty box, the EMA state and, in Bayesian mode, the model. Any fill marks the
 * list for a rebuild on the next call, while no-fills walk down it; a tripped penalty box or an
 * outlier fill drops back to EMA mode. Every public method runs under one lock, and state is
 * persisted per ad unit after each counted update and restored in the constructor.
 */
package lordetor

import app.tree.TreeRegistry
import formatting.formatPrice
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt
import admob.pricing.AdCallResult
import app.math.NormalDistribution.erfc
import app.math.NormalDistribution.quantile as normalQuantile
import admob.pricing.DynamicCall
import admob.pricing.CallContext
import admob.pricing.FillPrice
import admob.pricing.NoFillResult
import admob.pricing.PdAdCall
import admob.pricing.PenaltyBox
import admob.pricing.PriceDiscoveryContext
import admob.pricing.PriceDiscoveryStateStore
import admob.pricing.PriceDiscoveryStore
import admob.pricing.PriceDiscoveryStrategy

/**
 * Two-mode price discovery: EMA warmup then Bayesian learning.
 *
 * Bayesian mode replaces EMA after enough fills are observed.
 *
 * ## Phases
 *
 * 1. EMA warmup: price ladder derived from the EMA price and the highest floor.
 * 2. Bayesian learning: prices from a log-normal model with gradient updates on mu and
 *    logSigma. Entered automatically after nFills fills in EMA mode. Revert to EMA
 *    on outlier or penalty box trip.
 */
class HybridDynamicPriceDiscovery(
  private val coldMode: ColdMode,
  private val startPrice: Double,
  emaAlpha: Double,
  adjustment: Double,
  nFloors: Int,
  safeFloorPercent: Double,
  private val nFills: Int?,
  targetFillRates: List<Double>? = null,
  learningRate: Double,
  pricingScale: Double,
  outlierThreshold: Double?,
  private val minLearnThreshold: Double = 0.1,
  private val minPrice: Double = 0.0,
  emaNoFillTolerance: Double = 0.3,
  learningRateDecay: Double = 0.01,
  adUnitId: String,
  private val stateStore: PriceDiscoveryStore,
) : PriceDiscoveryStrategy {

  // ==================== Mutable State ====================

  private val discoveryConfig: SnapStepState
  private val learningConfig: LearningConfig
  private var mode: PriceMode = PriceMode.EMA
  /**
   * Set together with mode in every path that changes either, so it is non-null exactly while mode
   * is BAYESIAN. Its estimate holds mu and its learningRate holds log sigma, as the exp and ln
   * conversions below show.
   */
  private var bayesianModel: BanditArm? = null
  /**
   * Replaced with a fresh disabled box on every mode change, so a trip reflects only outcomes
   * since the last switch.
   */
  private var penaltyBox: PenaltyBox = PenaltyBox(enabled = false)
  /**
   * In EMA mode this counts only fills at or above minLearnThreshold toward nFills; in Bayesian
   * mode it counts every fill. It is reset on entering Bayesian mode.
   */
  private var fillCount: Int = 0
  private var pricedCallCount: Int = 0
  /**
   * Set after fills, floor resets and mode changes; the next non-cold nextPrice rebuilds the list
   * and clears the flag.
   */
  private var needsRecompute: Boolean = false
  private var inColdMode: Boolean = false
  /**
   * Null until the first non-cold call. A later change of the external floor trims the list
   * instead of rebuilding it.
   */
  private var lastFloorPrice: Double? = null
  private var fillPrices: MutableList<Double> = mutableListOf()
  /**
   * Kept in ascending order. selectNextPrice offers and removes the last entry, so repeated
   * no-fills step down toward the cheapest entry.
   */
  private var prices: MutableList<Double> = mutableListOf()
  private val lock = Any()

  // ==================== Persistence Keys ====================

  private val modeKey = "com.a11.lordeTor.$adUnitId.hybrid.mode"
  private val emaPriceKey = "com.a11.lordeTor.$adUnitId.hybrid.emaPrice"
  private val highestFloorKey = "com.a11.lordeTor.$adUnitId.hybrid.highestFloor"
  private val muKey = "com.a11.lordeTor.$adUnitId.hybrid.mu"
  private val logSigmaKey = "com.a11.lordeTor.$adUnitId.hybrid.logSigma"
  private val nObsKey = "com.a11.lordeTor.$adUnitId.hybrid.nObs"

  init {
    require(startPrice > 0.0) { "price must be > 0" }
    require(emaAlpha in 0.0..1.0) { "emaAlpha must be in [0, 1]" }
    require(safeFloorPercent in 0.0..1.0) { "safeFloorPercent must be in [0, 1]" }
    require(adjustment in 0.0..1.0 && adjustment > 0.0) { "adjustment must be in (0, 1]" }
    require(nFloors > 2) { "nFloors must be > 2" }
    require(nFills == null || nFills > 0) { "nFills must be > 0" }
    require(minLearnThreshold.isFinite() && minLearnThreshold >= 0.0) {
      "minLearnThreshold must be finite and >= 0, got $minLearnThreshold"
    }
    require(minPrice.isFinite() && minPrice >= 0.0) {
      "minPrice must be finite and >= 0, got $minPrice"
    }
    require(emaNoFillTolerance in 0.0..1.0) {
      "emaNoFillTolerance must be in [0, 1], got $emaNoFillTolerance"
    }
    require(learningRateDecay.isFinite() && learningRateDecay >= 0.0) {
      "learningRateDecay must be finite and >= 0, got $learningRateDecay"
    }
    // One target fill rate per entry except the lowest; for example nFloors = 4 gives 3 targets
    // and a 4-entry list.
    val nTargets = nFloors - 1
    val targets: List<Double> = if (targetFillRates != null) {
      require(targetFillRates.size == nTargets) {
        "targetFillRates must have nFloors - 1 entries"
      }
      targetFillRates
    } else if (nTargets == 1) {
      listOf(0.1)
    } else {
      // Spreads targets evenly from 0.1 to 0.9; for example nFloors = 5 gives step 0.8 / 3 and
      // targets 0.1, 0.367, 0.633, 0.9.
      val step = 0.8 / (nFloors - 2)
      List(nTargets) { k -> 0.1 + k * step }
    }
    for (rate in targets) require(rate > 0.0 && rate < 1.0) {
      "targetFillRates must all be in (0, 1)"
    }

    // The parameters are stored under this state's own field names, and window is nFloors - 1.
    // minimum starts at (1 + adjustment) × startPrice, so adjustment 0.2 and startPrice 1.0 give
    // 1.2.
    this.discoveryConfig = SnapStepState(
      scale = emaAlpha,
      decay = adjustment,
      ceiling = safeFloorPercent,
      growth = emaNoFillTolerance,
      window = nTargets,
      estimate = startPrice,
      minimum = (adjustment + 1) * startPrice,
    )
    this.learningConfig = LearningConfig(
      targetFillRates = targets,
      learningRate = learningRate,
      learningRateDecay = learningRateDecay,
      pricingScale = pricingScale,
      safeFloorPercent = safeFloorPercent,
      emaAlpha = emaAlpha,
      outlierThreshold = outlierThreshold,
    )

    // Saved EMA values override the defaults only when they are present and finite; otherwise the
    // defaults built above stay.
    val sp = stateStore as PriceDiscoveryStateStore
    val savedEstimate = sp.getPrice(emaPriceKey)?.toDouble()
    val savedMinimum = sp.getPrice(highestFloorKey)?.toDouble()
    if (savedEstimate != null && savedEstimate.isFinite()) discoveryConfig.estimate = savedEstimate
    if (savedMinimum != null && savedMinimum.isFinite()) discoveryConfig.minimum = savedMinimum
    // The model is restored only when nFills is set, the saved mode is "bayesian", and both mu and
    // log sigma are finite.
    if (nFills != null && sp.getString(modeKey) == "bayesian") {
      val mu = sp.getPrice(muKey)?.toDouble()
      val lsg = sp.getPrice(logSigmaKey)?.toDouble()
      val nObs = sp.getPrice(nObsKey)?.toInt() ?: 0
      if (mu != null && mu.isFinite() && lsg != null && lsg.isFinite()) {
        // Sigma is clamped to [0.05, 3] and the prior mean is reset to the restored mu. The prior
        // sigma scale is at least 0.3, as in enterBayesian.
        val sg = exp(lsg).coerceIn(0.05, 3.0)
        val muPSeed = maxOf(sg, 0.3)
        bayesianModel = BanditArm(
          estimate = mu,
          learningRate = ln(sg),
          pulls = nObs,
          logEstimate = mu,
          initialValue = muPSeed,
          priorWeight = sg,
          floor = muPSeed,
        )
        mode = PriceMode.BAYESIAN
      }
    }

    // Builds the first list so that prices is never empty after construction.
    recomputePrices()
    logInfo("init: adUnitId=$adUnitId, context=${buildDiagnostics()}")
  }

  // ==================== PriceDiscoveryStrategy ====================

  override fun nextPrice(context: PriceDiscoveryContext, floorPrice: BigDecimal): Pair<PdAdCall, BigDecimal>? {
    return synchronized(lock) {
      val floor = floorPrice.toDouble()
      if (!floor.isFinite()) {
        logWarning("next: non-finite floorPrice=$floor, no call made")
        return@synchronized null
      }

      // While hasActive() is false, every call rebuilds the short cold list, so each call offers
      // that list's last entry again.
      if (!context.hasActive() && coldMode != ColdMode.DEFAULT) {
        enterColdMode()
      }
      // Once the cold list is used up, normal floor tracking and rebuilding resume on this same
      // call.
      if (inColdMode && prices.isEmpty()) {
        inColdMode = false
      }

      selectNextPrice(context, floor)
    }
  }

  override fun update(adCallId: String, requestedPrice: BigDecimal, result: AdCallResult?) {
    synchronized(lock) {
      logInfo("update: adCallID=$adCallId, requestedPrice=${requestedPrice.formatPrice()}, result=$result")

      val isFill = result is FillPrice
      val fillPrice: Double? = (result as? FillPrice)?.price?.toDouble()
      val requested = requestedPrice.toDouble()

      // Non-finite prices are dropped before any state changes, which keeps the require checks in
      // updateState from throwing.
      if (!requested.isFinite() || (fillPrice != null && !fillPrice.isFinite())) {
        logWarning("update: non-finite price ignored, requested=$requested, price=$fillPrice")
        return@synchronized
      }

      updateState(requested, isFill, fillPrice)
      logInfo("update: context=${buildDiagnostics()}")
    }
  }

  override fun makeEventData(context: CallContext?): Map<String, Any?> {
    return synchronized(lock) { buildDiagnostics() }
  }

  /**
   * Resets memory and storage to the same values the constructor derives from startPrice and
   * adjustment, then rebuilds the list.
   */
  override fun clearState() {
    synchronized(lock) {
      logInfo("clearState")
      mode = PriceMode.EMA
      bayesianModel = null
      penaltyBox = PenaltyBox(enabled = false)
      fillCount = 0
      fillPrices = mutableListOf()
      discoveryConfig.estimate = startPrice
      discoveryConfig.minimum = (1 + discoveryConfig.decay) * startPrice
      inColdMode = false
      lastFloorPrice = null
      needsRecompute = false
      pricedCallCount = 0
      clearPersistedState()
      recomputePrices()
    }
  }

  // ==================== Diagnostics ====================

  private fun buildDiagnostics(): Map<String, Any?> {
    val sc = discoveryConfig
    val dp = learningConfig
    val m = bayesianModel
    // The short keys stay fixed so event consumers can read them. "fC" reports window + 1, which
    // equals nFloors.
    return mapOf(
      "v" to "1.0.0",
      "t" to "hybrid",
      "iP" to startPrice,
      "cM" to coldMode.name,
      "eA" to sc.scale,
      "a" to sc.decay,
      "fC" to sc.window + 1,
      "sFP" to sc.ceiling,
      "fTS" to nFills,
      "tFRs" to dp.targetFillRates,
      "lR" to dp.learningRate,
      "lRD" to dp.learningRateDecay,
      "pS" to dp.pricingScale,
      "oZT" to dp.outlierThreshold,
      "mLT" to minLearnThreshold,
      "mP" to minPrice,
      "eNFT" to sc.growth,
      "m" to if (mode == PriceMode.BAYESIAN) "bayesian" else "ema",
      "nC" to pricedCallCount,
      "fIM" to fillCount,
      "eP" to sc.estimate,
      "hF" to sc.minimum,
      "fPs" to fillPrices.toList(),
      // Bayesian learning fields (null when unavailable)
      "mu" to m?.estimate,
      "lS" to m?.learningRate,
      "sg" to (m?.let { exp(it.learningRate) }),
      "muP" to m?.logEstimate,
      "muPS" to m?.initialValue,
      "sgP" to m?.priorWeight,
      "sgPS" to m?.floor,
      "nO" to m?.pulls,
    )
  }

  // ==================== Cold Mode ====================

  private fun enterColdMode() {
    logInfo("entering cold mode")
    inColdMode = true
    needsRecompute = false
    // ZERO_FIRST offers only minPrice. SAFE_ZERO builds the full list and keeps minPrice plus its
    // lowest entry, so that entry is offered first. EMA_SAFE_ZERO also keeps the second-highest
    // entry, which is then offered first.
    inColdMode = when (coldMode) {
      ColdMode.DEFAULT -> false
      ColdMode.ZERO_FIRST -> {
        prices = mutableListOf(minPrice)
        true
      }
      ColdMode.SAFE_ZERO -> {
        needsRecompute = true
        recomputePrices()
        needsRecompute = false
        prices = mutableListOf(minPrice, prices[0])
        true
      }
      ColdMode.EMA_SAFE_ZERO -> {
        needsRecompute = true
        recomputePrices()
        needsRecompute = false
        prices = mutableListOf(minPrice, prices[0], prices[prices.size - 2])
        true
      }
    }
    logInfo("enterColdMode: $coldMode -> prices=$prices")
  }

  // ==================== selectNextPrice ====================

  private fun selectNextPrice(
    context: PriceDiscoveryContext,
    floorPrice: Double,
  ): Pair<PdAdCall, BigDecimal>? {
    // Floor tracking is skipped in cold mode, but the clamp below still lifts the offered price to
    // the floor.
    if (!inColdMode) {
      require(floorPrice.isFinite()) { "floorPrice must be finite, got $floorPrice" }
      val lastFloor = lastFloorPrice
      if (lastFloor == null) {
        lastFloorPrice = floorPrice
        needsRecompute = true
      } else if (lastFloor != floorPrice) {
        logInfo("adjustForExternalFloor: floorPrice $lastFloor -> $floorPrice, trimming prices below new floor")
        lastFloorPrice = floorPrice
        // A changed floor removes entries below it rather than rebuilding, which keeps the
        // position already reached in the list.
        prices.removeAll { it < floorPrice }
      }
      if (needsRecompute) {
        recomputePrices()
        needsRecompute = false
      }
    }

    // Covers an exhausted list and one fully trimmed by a higher floor; rebuilding restarts from
    // the highest entry.
    if (prices.isEmpty()) {
      logInfo("next: prices empty, resetting")
      needsRecompute = true
      recomputePrices()
      needsRecompute = false
    }
    // The price is only read here and removed after a usable call is found, so an empty pool or a
    // non-dynamic call leaves the list unchanged.
    val price = prices[prices.size - 1]

    val adCall = context.pool.randomOrNull()
    if (adCall == null) {
      logInfo("next: no ad call in pool")
      return null
    }

    if (adCall.callType !is DynamicCall) {
      logWarning("next: ${adCall.callType} calls not supported, adCallID=${adCall.callId}")
      return null
    }

    // The offered price is at least the list entry, the external floor and minPrice. It is then
    // raised to the sum of cached prices when that is higher; for example entry 1.5, floor 2.0 and
    // cached sum 2.4 give 2.4.
    val clampedPrice = maxOf(price, floorPrice, minPrice)
    val simultaneous = context.sumCachedPrices()?.toDouble()
    val basePrice = if (simultaneous != null) maxOf(clampedPrice, simultaneous) else clampedPrice

    prices.removeAt(prices.size - 1)
    pricedCallCount++

    return Pair(adCall, BigDecimal.valueOf(basePrice))
  }

  // ==================== recomputePrices ====================

  /**
   * Recompute the EMA price ladder or Bayesian posterior prices from current state.
   */
  private fun recomputePrices() {
    val floor = minPrice
    val computed: List<Double> = when (mode) {
      PriceMode.EMA -> {
        val sc = discoveryConfig
        // Entries run from probeFloor up to safetyFloor along 2 − 2^(k/r) with r = window − 1. For
        // window 3, probe 1 and safety 2, the loop gives 1, 1.586, 2.
        val region1Length = (sc.window - 1).toDouble()
        val slope = 2.0 - (2.0).pow(sc.curvature / region1Length)
        val probeFloor = maxOf((sc.estimate - sc.minimum * slope) / (1 - slope), 0.0, floor)
        val safetyFloor = maxOf(sc.minimum, probeFloor)
        val ladder = ArrayList<Double>(sc.window + 1)
        for (k in sc.window - 1 downTo 0) {
          ladder.add((safetyFloor - probeFloor) * (2.0 - 2.0.pow(k / region1Length)) + probeFloor)
        }
        // A cheaper first entry, ceiling × lowest entry but not below minPrice, is prepended. With
        // ceiling 0.5 the example becomes 0.5, 1, 1.586, 2.
        ladder.add(0, maxOf(ladder[0] * sc.ceiling, floor))
        ladder
      }
      PriceMode.BAYESIAN -> {
        val m = checkNotNull(bayesianModel) { "Bayesian mode implies bayesian != null" }
        val lc = learningConfig
        val sg = exp(m.learningRate)
        buildList {
          for (rate in lc.targetFillRates) {
            // Each entry is the price whose upper-tail probability under the log-normal model
            // equals the target rate. With mu 0 and sigma 0.5, targets 0.1, 0.5, 0.9 give about
            // 1.90, 1.00, 0.53.
            val z = normalQuantile(1.0 - rate)
            val logPrice = m.estimate + sg * z
            // Targets rise, so prices fall. The lowest price is then scaled by safeFloorPercent
            // and appended, and the list is reversed to ascending order to match the EMA list.
            add(maxOf(exp(logPrice), floor))
          }
        }
          .toMutableList()
          .also { it.add(maxOf(it[it.size - 1] * lc.safeFloorPercent, floor)) }
          .also { it.reverse() }
      }
    }
    prices = computed.toMutableList()
  }

  // ==================== State Management ====================

  private fun persistState() {
    val sc = discoveryConfig
    val sp = stateStore as PriceDiscoveryStateStore
    // The EMA values are written on every call, so they survive a Bayesian phase and a later
    // revert.
    sp.putPrice(emaPriceKey, BigDecimal.valueOf(sc.estimate))
    sp.putPrice(highestFloorKey, BigDecimal.valueOf(sc.minimum))

    val m = bayesianModel
    if (m != null) {
      sp.putString(modeKey, "bayesian")
      sp.putPrice(muKey, BigDecimal.valueOf(m.estimate))
      sp.putPrice(logSigmaKey, BigDecimal.valueOf(m.learningRate))
      sp.putPrice(nObsKey, BigDecimal.valueOf(m.pulls.toLong()))
    } else if (nFills != null) {
      sp.putString(modeKey, "ema")
      sp.removeValue(muKey)
      sp.removeValue(logSigmaKey)
      sp.removeValue(nObsKey)
    }
  }

  private fun clearPersistedState() {
    val sp = stateStore as PriceDiscoveryStateStore
    sp.removeValue(modeKey)
    sp.removeValue(emaPriceKey)
    sp.removeValue(highestFloorKey)
    sp.removeValue(muKey)
    sp.removeValue(logSigmaKey)
    sp.removeValue(nObsKey)
  }

  private fun revertToEma(fillPrice: Double?) {
    logInfo("revertToEma: value=$fillPrice")
    bayesianModel = null
    mode = PriceMode.EMA
    // The fill that forced the revert is kept as the first collected fill if it qualifies, so
    // re-entry needs one fewer new fill.
    fillPrices = if (fillPrice != null && fillPrice >= minLearnThreshold) mutableListOf(fillPrice) else mutableListOf()
    fillCount = fillPrices.size
    penaltyBox = PenaltyBox(enabled = false)
  }

  private fun updateState(requestedPrice: Double, isFill: Boolean, price: Double?) {
    require(requestedPrice.isFinite()) { "requestedPrice must be finite, got $requestedPrice" }
    if (price != null) require(price.isFinite()) { "price must be finite, got $price" }

    // Cheap no-fills are dropped before the penalty box sees them; fills at any price are still
    // counted.
    if (!isFill && requestedPrice < minLearnThreshold) {
      logInfo("updateState: no-fill at $requestedPrice below minLearnThreshold=$minLearnThreshold, ignored")
      return
    }

    // Update penalty box
    penaltyBox.onResult(
      BigDecimal.valueOf(requestedPrice),
      if (isFill) FillPrice(price?.let { BigDecimal.valueOf(it) }) else NoFillResult,
    )

    val wasBayesian = mode == PriceMode.BAYESIAN
    val penaltyFired = wasBayesian && penaltyBox.isActive()
    val normalBayesian = wasBayesian && !penaltyFired

    // A fill is valued at least at the requested price. A fill without a price is learned only in
    // normal Bayesian mode, and otherwise yields null so the EMA state is not updated.
    val effectivePrice = when {
      isFill && price != null -> maxOf(price, requestedPrice)
      isFill && normalBayesian -> requestedPrice
      isFill -> null
      else -> requestedPrice
    }

    val sc = discoveryConfig
    // Reverting feeds the EMA state first, so the rebuilt EMA list includes this outcome, and the
    // Bayesian model is never updated on this path.
    if (penaltyFired) {
      logInfo("updateState: penalty box tripped, reverting to EMA")
      effectivePrice?.let { sc.observe(it, isFill) }
      revertToEma(if (isFill) effectivePrice else null)
      needsRecompute = true
      persistState()
      return
    }

    // Only reachable for a fill without a price outside normal Bayesian mode; nothing is learned
    // or persisted.
    if (effectivePrice == null) return

    sc.observe(effectivePrice, isFill)

    val dp = learningConfig

    if (isFill) {
      when (mode) {
        PriceMode.EMA -> {
          // Fills below minLearnThreshold do not count toward learning
          if (effectivePrice >= minLearnThreshold) {
            fillCount++
            val nFillsVal = nFills
            if (nFillsVal != null) {
              fillPrices.add(effectivePrice)
              // Switching happens once nFills qualifying fills are counted (a revert may already
              // count one); fills are collected only when nFills is set.
              if (fillCount >= nFillsVal) {
                logInfo("enterBayesian")
                val initEstimate = sc.estimate
                // The initial mu is the log of the EMA estimate after this fill's update. The
                // 1e-12 floor keeps ln finite for a zero estimate.
                val logInitEstimate = ln(maxOf(initEstimate, 1e-12))
                // Uses the population std of the log fill prices, with a floor of 0.1, or 0.5 with
                // a single fill. For example, fills 1 and e give logs 0 and 1, and std 0.5.
                val learningRate = if (fillPrices.size > 1) {
                  val logPrices = fillPrices.map { ln(maxOf(it, 1e-12)) }
                  val mean = logPrices.sum() / logPrices.size.toDouble()
                  val variance = logPrices.sumOf { (it - mean) * (it - mean) } / logPrices.size.toDouble()
                  maxOf(sqrt(variance), 0.1)
                } else 0.5
                val logLearningRate = learningRate.coerceIn(0.05, 3.0)
                val muPS = maxOf(logLearningRate, 0.3)
                // The prior mean equals the starting mu, and the prior sigma equals the starting
                // sigma; the prior scales are at least 0.3.
                bayesianModel = BanditArm(
                  estimate = logInitEstimate,
                  learningRate = ln(logLearningRate),
                  pulls = 0,
                  logEstimate = logInitEstimate,
                  initialValue = muPS,
                  priorWeight = logLearningRate,
                  floor = muPS,
                )
                mode = PriceMode.BAYESIAN
                fillPrices.clear()
                fillCount = 0
                penaltyBox = PenaltyBox(enabled = false)
              }
            }
          }
        }
        PriceMode.BAYESIAN -> {
          fillCount++
          val m = checkNotNull(bayesianModel) { "Required value was null." }
          val outlier = dp.outlierThreshold
          // The fill's z-score in log space is compared with the threshold. With mu 0, sigma 0.5
          // and threshold 3, a fill at 7.39 (log 2) gives 4 and reverts.
          val isOutlier = outlier != null &&
            abs((ln(maxOf(effectivePrice, 1e-12)) - m.estimate) / exp(m.learningRate)) > outlier
          if (isOutlier) {
            revertToEma(effectivePrice)
          } else {
            bayesianUpdate(effectivePrice, isFill = true)
            if (requestedPrice >= minLearnThreshold) {
              val m = checkNotNull(bayesianModel) { "Required value was null." }
              m.updateLogEstimate(dp, requestedPrice)
            }
          }
        }
      }
    } else {
      if (mode == PriceMode.BAYESIAN) {
        bayesianUpdate(requestedPrice, isFill = false)
        val m = checkNotNull(bayesianModel) { "Required value was null." }
        m.updateLogEstimate(dp, requestedPrice)
      }
    }

    // Only fills force a rebuild; no-fills keep walking down the current list.
    if (isFill) needsRecompute = true

    persistState()
  }

  private fun bayesianUpdate(
    requestedPrice: Double,
    isFill: Boolean,
  ) {
    val m = checkNotNull(bayesianModel) { "Bayesian mode implies bayesian != null" }
    val dp = learningConfig
    val logPrice = ln(maxOf(requestedPrice, 1e-12))
    val sg = exp(m.learningRate)
    // z is clipped to [−10, 10] so the squared and exp terms below stay bounded.
    val z = ((logPrice - m.estimate) / sg).coerceIn(-10.0, 10.0)

    val rawGradMu: Double
    val rawGradLsg: Double
    if (isFill) {
      // These are the gradients of the log-density of an observed value with respect to mu and log
      // sigma.
      rawGradMu = z / sg
      rawGradLsg = z * z - 1.0
    } else {
      // No-fill: ratio of normal density to CDF, with -z as its asymptotic fallback
      val logPhi = -0.9189385332046727 - 0.5 * z * z
      // logPhi is the log standard normal density and logPhiSurv is ln Φ(z), so hazard equals
      // φ(z)/Φ(z), which enters the gradient of log P(value below price). For very negative z, Φ
      // underflows, the ratio becomes infinite, and −z stands in.
      val logPhiSurv = ln(erfc(-z / sqrt(2.0))) + ln(0.5)
      val hazard = exp(logPhi - logPhiSurv)
      val safeHazard = if (hazard.isFinite()) hazard else -z
      rawGradMu = -safeHazard / sg
      rawGradLsg = -z * safeHazard
    }

    // The priors pull mu toward the prior mean and sigma toward the prior sigma. The trailing × sg
    // is the chain-rule factor for stepping in log sigma.
    val penMu = -dp.pricingScale * (m.estimate - m.logEstimate) / (m.initialValue * m.initialValue)
    val penLsg = -dp.pricingScale * (sg - m.priorWeight) / (m.floor * m.floor) * sg
    // The step shrinks with observations; learningRate 0.1, decay 0.01 and 100 pulls give 0.1 / 2
    // = 0.05.
    val decay = 1.0 + dp.learningRateDecay * m.pulls.toDouble()
    val stepSize = dp.learningRate / decay
    val deltaMu = ((rawGradMu + penMu) * stepSize).coerceIn(-1.0, 1.0)
    val deltaLsg = ((rawGradLsg + penLsg) * stepSize).coerceIn(-1.0, 1.0)

    m.estimate += deltaMu
    // Log sigma stays in [ln 0.05, ln 3], matching the clamp used at entry and restore.
    m.learningRate = (m.learningRate + deltaLsg).coerceIn(ln(0.05), ln(3.0))
    m.pulls++
  }

  companion object {
    /**
     * Every message carries the class tag so lines from this strategy can be filtered.
     */
    internal fun logInfo(message: String) =
      TreeRegistry.nullTree.tag("yo").info("[LordeTor_HybridDynamicPriceDiscovery] $message")

    internal fun logWarning(message: String) =
      TreeRegistry.nullTree.tag("yo").warn("[LordeTor_HybridDynamicPriceDiscovery] $message")
  }
}
