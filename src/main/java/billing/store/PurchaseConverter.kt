package billing.store

import androidx.room.TypeConverter
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import component.BillingComponent
import inject.LazyValue
import app.network6.JsonParser
import provider.LazyValues

/**
 * Room type converters for the purchases table. Enums are stored as their ordinal and verification
 * data as JSON text.
 */
class PurchaseConverter
{
	@TypeConverter
	fun fromProcessorState(processorState: ProcessorState) = processorState.ordinal

	@TypeConverter
	fun toProcessorState(ordinal: Int): ProcessorState {
		val values = ProcessorState.values()
		// Stored values follow enum declaration order, so reordering or removing constants changes
		// what existing rows decode to. An out-of-range value throws rather than mapping to some
		// state.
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
		// A null object is stored as SQL NULL and read back as null.
		if (data == null) {
			return null
		}
		return jsonParser.get().toJson(PurchaseVerificationDataImpl::class.java, data)
	}

	@TypeConverter
	fun toPurchaseVerificationDataImpl(json: String?): PurchaseVerificationDataImpl? {
		if (json == null) {
			return null
		}
		return jsonParser.get().fromJson(PurchaseVerificationDataImpl::class.java, json)
	}

	lateinit var jsonParser: LazyValue<JsonParser>

	init {
		// BillingComponent.instance must already be set when the converter is created.
		jsonParser = LazyValues.of(BillingComponent.instance.jsonParserProvider)
	}
}
