package billing.store

import app.billing.db.PurchaseState
import app.billing.db.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class PurchaseConverterTest {
    private val converter = PurchaseConverter()

    @Test
    fun verificationDataGoesToJsonAndBackAndNullStaysNull() {
        val data = PurchaseVerificationDataImpl(isValid = true, subscriptionExpirationDate = 1_700_000_000_000L)
        assertEquals(data, converter.toPurchaseVerificationDataImpl(converter.fromPurchaseVerificationDataImpl(data)))
        assertNull(converter.fromPurchaseVerificationDataImpl(null))
        assertNull(converter.toPurchaseVerificationDataImpl(null))
    }

    @Test
    fun statesAreStoredAsOrdinalsAndAnUnknownOrdinalThrows() {
        PurchaseState.values().forEach { assertEquals(it, converter.toProcessorState(converter.fromProcessorState(it))) }
        assertEquals(VerificationState.ConsumerNotified, converter.toVerificationState(2))
        assertThrows(IllegalStateException::class.java) { converter.toVerificationState(3) }
        assertThrows(IllegalStateException::class.java) { converter.toProcessorState(-1) }
    }
}
