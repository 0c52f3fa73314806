/*
 * Defines a Retrofit endpoint that posts a receipt body with any query parameters and suspends
 * until the parsed verification response arrives.
 */
package app.billing.receipt

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ReceiptVerificationApi {

    @POST("/rest/receipts/v2/users")
    suspend fun verifyReceipt(@Body receiptRequest: RequestBody,
                                          @QueryMap query: Map<String, String>): VerificationResponse
}
