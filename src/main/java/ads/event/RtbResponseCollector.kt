/*
 * Implements one FlowCollector whose emit switches on an integer index to pick one of several flow
 * operators or result handlers, and each case casts the three untyped slots to the types it needs.
 * The secondary constructors fix the index and slot order for the drop-while variant (6), the
 * running reduce (9) and the context-switching emitter (8). Other indices are built through the
 * primary constructor. Indices 3 and 4 pass RtbResult values to handleRtbResult, which sends a
 * JSON string to the callback in the second slot or an error string to the callback in the third.
 * Variants that keep state hold it in Ref objects passed in by the caller.
 */
package ads.event

import androidx.work.impl.WorkDatabase_Impl
import bidext.ExtValues
import buffer.TextBuffer
import com.google.ads.interactivemedia.v3.impl.e_2
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.ixtenix.felis.lanvitec.dreambubble.data.DreamBubbleConfigResponse
import com.ixtenix.felis.lanvitec.dreambubble.data.DreamBubbleData.Payload
import com.ixtenix.felis.lanvitec.dreambubble.data.RenderingControlResponse
import com.ixtenix.felis.lanvitec.hub.data.HubConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.unity3d.services.core.di.a_2
import creative.CreativeFormat
import lanvitec.DreamBubbleManager
import lanvitec.HubManager
import dreambubble.DreamBubbleAd
import flowext.FlowMarkers
import io.bidmachine.z0
import java.math.BigDecimal
import jsonreader.JsonValueReader
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import pricing.PricedProduct
import rendering.RenderingControl
import rtb.BidCreativeType
import rtb.RtbResult
import state.MutableValueHolder
import state.ValueHolder
import transition.AnimationTransition
import videogallery.VideoGalleryState

/**
 * Flow collector whose behaviour is selected by [index]; [first], [second] and [third]
 * hold the objects each variant works on.
 */
class RtbResponseCollector(
	val index: Int,
	val first: Any?,
	val second: Any?,
	val third: Any?
) : FlowCollector<Any?> {

	/**
	 * Slot order matters here: first is the flag set once a value fails the predicate, second is
	 * the downstream and third is the predicate.
	 */
	constructor(
		matched: Ref.BooleanRef,
		downstream: FlowCollector<Any?>,
		predicate: suspend (Any?) -> Boolean
	) : this(6, matched, downstream, predicate)

	/**
	 * Case 9 treats an accumulator holding FlowMarkers.NONE as empty, so the value the caller
	 * seeds it with decides whether the first emitted value is combined or taken as it is.
	 */
	constructor(
		accumulator: Ref.ObjectRef<Any?>,
		operation: suspend (Any?, Any?) -> Any?,
		downstream: FlowCollector<Any?>
	) : this(9, accumulator, operation, downstream)

	/**
	 * The thread context elements are computed once from emitContext, and the downstream is
	 * wrapped as a suspend lambda so case 8 can call it inside that context.
	 */
	constructor(
		downstream: FlowCollector<Any?>,
		emitContext: CoroutineContext
	) : this(8, emitContext, threadContextElements(emitContext), emitterFor(downstream))

	/**
	 * Index 3 handles DreamBubble responses and every other index takes the hub branch. Both
	 * report success through the callback in second and failures through the one in third, and
	 * "no-fill" counts as success with an empty string.
	 */
	@Suppress("UNCHECKED_CAST")
	suspend fun handleRtbResult(result: RtbResult) {
		when (index) {
			3 -> {
				val manager = first as DreamBubbleManager
				val onLoaded = second as (String) -> Unit
				// No-fill also clears the manager's current ad, so an earlier ad does not stay
				// current.
				if (result.error?.reason == "no-fill") {
					manager.currentAd = null
					onLoaded("")
					return
				}
				val error = result.error
				if (error != null) {
					(third as (String) -> Unit)(error.toString())
					return
				}
				val jsonParser = manager.jsonParser
				val renderingControl = manager.getRenderingControl()

				// Only the first bid of the first seat bid is used
				val seatBid = result.body?.seatBids?.firstOrNull()
				val bid = seatBid?.bids?.firstOrNull()
				var ad: DreamBubbleAd? = null
				if (bid != null) {
					val adm = bid.adm
					if (adm != null) {
						// Markup that fails to parse as a Payload leaves ad null, which still
						// overwrites currentAd below.
						val payload = runCatching { jsonParser.fromJson(Payload::class.java, adm) as Payload }.getOrNull()
						if (payload != null) {
							// A seat bid whose creative type is anything other than VAST,
							// including a missing type, is treated as MRAID.
							val format = if (seatBid?.creativeType() == BidCreativeType.VAST) CreativeFormat.VAST else CreativeFormat.MRAID
							var control = renderingControl
							val values = bid.ext?.values
							if (values != null) {
								// Values from the bid extension override the fetched rendering control
								val enabled = values["sAL"]?.toString()?.toBooleanStrictOrNull()
									?: renderingControl?.enabled
									?: false
								// Each numeric field falls back on its own. An ext that carries
								// only the start key keeps the fetched end and post values.
								control = RenderingControl(
									enabled,
									ExtValues.getInt("sCBA", values) ?: renderingControl?.startValue,
									ExtValues.getInt("eCA", values) ?: renderingControl?.endValue,
									ExtValues.getInt("ePSCBA", values) ?: renderingControl?.postStartValue,
									ExtValues.getInt("ePECA", values) ?: renderingControl?.postEndValue
								)
							}
							ad = DreamBubbleAd(payload, format, bid.creativeId, bid.bidId, control)
						}
					}
				}
				// This is assigned even when null, so a response without a usable bid clears any
				// earlier ad.
				manager.currentAd = ad

				// config stays null when no ad is loaded and becomes empty when the payload has no
				// action type. Both cases reach onLoaded as "", the same as no-fill.
				var config: String? = null
				val loadedAd = manager.currentAd
				if (loadedAd != null) {
					val parser = manager.jsonParser
					val loadedPayload = loadedAd.payload
					val actionType = loadedPayload.actionType
					if (actionType == null) {
						config = ""
					} else {
						var response: RenderingControlResponse? = null
						val adControl = loadedAd.renderingControl
						if (adControl != null) {
							// startValue and endValue are not carried into the response, only
							// enabled and the two post values.
							response = RenderingControlResponse(adControl.enabled, adControl.postEndValue, adControl.postStartValue)
						}
						val configResponse = DreamBubbleConfigResponse(
							actionType,
							loadedAd.creativeId,
							loadedAd.bidId,
							response,
							loadedPayload.actionData
						)
						config = parser.toJson(DreamBubbleConfigResponse::class.java, configResponse)
					}
				}
				onLoaded(config ?: "")
			}
			else -> {
				val manager = first as HubManager
				// This is fetched before the error check, so it is requested even for failed
				// responses.
				val renderingControl = manager.renderingControlProvider.getRenderingControl(LanviTecAdUnit.HUB)
				val onLoaded = second as (String) -> Unit
				val error = result.error
				if (error?.reason == "no-fill") {
					onLoaded("")
				} else if (error != null) {
					(third as (String) -> Unit)(error.toString())
				} else {
					val jsonParser = manager.jsonParser
					// Unlike the DreamBubble branch, a missing rendering control defaults enabled
					// to true here.
					val enabled = renderingControl?.enabled ?: true
					// Each bid's markup is parsed as a JSON value; if that fails the raw markup is kept
					val ads: List<Any> = result.body?.seatBids
						?.takeIf { it.isNotEmpty() }
						?.flatMap { it.bids }
						?.mapNotNull { bid ->
							bid.adm?.let { adm ->
								runCatching {
									val textBuffer = TextBuffer()
									textBuffer.writeText(adm)
									JsonValueReader(textBuffer).use { reader -> e_2.G(reader) }
								}.getOrNull() ?: adm
							}
						}
						?: emptyList()
					// A missing or empty seat bid list yields an empty ads list, which is still
					// serialized and delivered.
					onLoaded(jsonParser.toJson(HubConfigResponse::class.java, HubConfigResponse(ads, enabled)))
				}
			}
		}
	}

	/**
	 * The expected value type depends on index, and a mismatched value throws ClassCastException
	 * at the cast.
	 */
	@Suppress("UNCHECKED_CAST")
	override suspend fun emit(value: Any?) {
		when (index) {
			0 -> {
				// Pairs the emitted price with the string in second and the currency of the
				// product in third.
				val price = value as BigDecimal
				(first as PriceTracker).events.send(PriceEvent(second as String, price, (third as PricedProduct).currency))
			}
			1 -> {
				// The list in first grows with every response, and the same list instance goes
				// into each emitted state copy.
				val response = value as MediaResponse
				(first as ArrayList<MediaResponse>).add(response)
				val responses = first as ArrayList<MediaResponse>
				(second as FlowCollector<Any?>).emit((third as VideoGalleryState).copy(mediaResponses = responses))
			}
			2 -> {
				// The emitted set is only type-checked. The downstream value is built from the
				// other slots.
				value as Set<*>
				val downstream = first as FlowCollector<Any?>
				downstream.emit(z0.N(third as a_2, second as WorkDatabase_Impl, true, false))
			}
			3 -> handleRtbResult(value as RtbResult)
			4 -> handleRtbResult(value as RtbResult)
			5 -> {
				// Emits only values that differ from the previous one
				val previous = second as Ref.ObjectRef<Any?>
				val previousValue = previous.element
				// Equal but distinct objects are suppressed, and the NULL marker lets the first
				// value through. For example, 1, 1, 2, 1 emits 1, 2, 1.
				if (previousValue === NULL || previousValue != value) {
					previous.element = value
					(third as FlowCollector<Any?>).emit(value)
				}
			}
			// With the predicate x < 3 on 1, 2, 3, 1, this emits 3 and then 1, because the flag
			// stays set after 3.
			6 -> {
				// Drops values while the predicate holds, then passes everything through
				if ((first as Ref.BooleanRef).element) {
					(second as FlowCollector<Any?>).emit(value)
				} else if (!(third as suspend (Any?) -> Boolean)(value)) {
					(first as Ref.BooleanRef).element = true
					(second as FlowCollector<Any?>).emit(value)
				}
			}
			7 -> {
				// The counter in first is incremented before the comparison.
				val consumed = ++(first as Ref.IntRef).element
				val downstream = second as FlowCollector<Any?>
				if (consumed >= 1) {
					z0.i(downstream, value, third)
				} else {
					downstream.emit(value)
				}
			}
			// Runs the wrapped downstream emit in the context from first, using the thread context
			// elements held in second.
			8 -> withContextUndispatched(first as CoroutineContext, value, second as Any, third as suspend (Any?) -> Unit)
			9 -> {
				// Running reduce: the first value becomes the accumulator
				val accumulator = first as Ref.ObjectRef<Any?>
				// With plus as the operation, the values 2, 3, 4 emit 2, 5, 9.
				accumulator.element = if (accumulator.element === FlowMarkers.NONE) {
					value
				} else {
					(second as suspend (Any?, Any?) -> Any?)(accumulator.element, value)
				}
				(third as FlowCollector<Any?>).emit((first as Ref.ObjectRef<Any?>).element)
			}
			10 -> {
				val accumulator = first as Ref.ObjectRef<Any?>
				// The accumulator's starting value always goes into the operation as the seed. A
				// seed of 0 with plus on 2, 3 emits 2, 5.
				accumulator.element = (second as suspend (Any?, Any?) -> Any?)(accumulator.element, value)
				(third as FlowCollector<Any?>).emit((first as Ref.ObjectRef<Any?>).element)
			}
			else -> {
				// A false value sets the holder to false without consulting the block. A true
				// value asks the block in third using the transition's current and target states.
				val shouldDispose = if (value as Boolean) {
					val shouldDisposeBlock = (third as ValueHolder<(Any?, Any?) -> Boolean>).value
					val transition = second as AnimationTransition
					shouldDisposeBlock(transition.stateHolder.currentState(), transition.targetState.value)
				} else {
					false
				}
				(first as MutableValueHolder<Boolean>).value = shouldDispose
			}
		}
	}

	private companion object {
		/**
		 * Wraps the downstream so case 8 can call it as a plain suspend function.
		 */
		fun emitterFor(downstream: FlowCollector<Any?>): suspend (Any?) -> Unit = { downstream.emit(it) }
	}
}
