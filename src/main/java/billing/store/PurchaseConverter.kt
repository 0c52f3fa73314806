/*
 * Converts purchase states to and from their enum ordinals, and converts verification data to and
 * from JSON text, so Room can store them in the purchases table. Reading an ordinal outside the
 * enum's range throws IllegalStateException instead of returning a value. Null verification data
 * stays null in both directions without reaching the parser. The insert and update adapters and
 * the read actions all use this one converter through PurchaseDatabase.
 */
package billing.store

import app.billing.db.PurchaseState as ProcessorState
import app.billing.db.VerificationState
import androidx.room.TypeConverter
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import app.network6.JsonParser
import json.JsonParserImpl

class PurchaseConverter
{
	@TypeConverter
	fun fromProcessorState(processorState: ProcessorState) = processorState.ordinal

	@TypeConverter
	fun toProcessorState(ordinal: Int): ProcessorState {
		val values = ProcessorState.values()
		if (ordinal < 0 || ordinal >= values.size) {
			throw IllegalStateException("Invalid ordinal value: '$ordinal'")
		}
		return values[ordinal]
	}

	@TypeConverter
	fun fromVerificationState(verificationState: VerificationState) = verificationState.ordinal

	@TypeConverter
	fun toVerificationState(ordinal: Int): VerificationState {
		val values = VerificationState.values()
		if (ordinal < 0 || ordinal >= values.size) {
			throw IllegalStateException("Unknown ordinal value: '$ordinal'")
		}
		return values[ordinal]
	}

	@TypeConverter
	fun fromPurchaseVerificationDataImpl(data: PurchaseVerificationDataImpl?): String? {
		if (data == null) {
			return null
		}
		// The class token tells the parser which type to serialize, so the JSON written here can
		// be read back by toPurchaseVerificationDataImpl.
		return jsonParser.toJson(PurchaseVerificationDataImpl::class.java, data)
	}

	@TypeConverter
	fun toPurchaseVerificationDataImpl(json: String?): PurchaseVerificationDataImpl? {
		if (json == null) {
			return null
		}
		return jsonParser.fromJson(PurchaseVerificationDataImpl::class.java, json) as PurchaseVerificationDataImpl?
	}

	// Made on first use, so a converter that never touches verification data builds no parser.
	val jsonParser: JsonParser by lazy { JsonParserImpl() }
}
