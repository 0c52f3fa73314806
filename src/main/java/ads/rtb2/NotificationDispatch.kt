/*
 * Sends auction notifications by rewriting each bidder result's impression tracker URLs with query
 * parameters for the notification reason, then firing a GET request for each one. Values passed to
 * invokeNotification are written into the bidder results first. They change those objects and also
 * feed the parameters built from them.
 */
package ads.rtb2

import android.net.Uri
import app.network4.HttpRequests

class NotificationDispatcher {
    fun invokeNotification(
        notificationReason: NotificationReason,
        bidderResults: List<BidderResult>?,
        adId: String? = null,
        price: Double? = null,
        dealId: String? = null
    ): Unit? {
        // A null or empty list sends nothing and returns null; any other list returns Unit, even
        // if no request was sent.
        if (bidderResults.isNullOrEmpty()) {
            return null
        }
        bidderResults.forEach { bidderResult ->
            dealId?.let { bidderResult.dealId = it; }
            adId?.let { bidderResult.adId = it; }
            price?.let { bidderResult.responsePrice = it }
            val impressionTrackers = bidderResult.impressionTrackers;
            val currency = bidderResult.currency
            // Bidders without impression trackers or a currency are skipped; the rest get one URL
            // per tracker, built on top of that tracker's existing query.
            if (impressionTrackers != null && currency != null) {
                val trackers = buildList {
                    for (impressionTracker in impressionTrackers) {
                        val builder = Uri.parse(impressionTracker).buildUpon();
                        // c holds the reason name and cI the currency; for example, reason LOAD
                        // with currency USD appends c=LOAD&cI=USD.
                        builder.appendQueryParameter("c", notificationReason.name);
                        builder.appendQueryParameter("cI", currency);
                        val domain = bidderResult.advertiserDomain
                        if (domain.isNullOrEmpty() == false) {
                            builder.appendQueryParameter(
                                "aD",
                                domain
                            );
                        }
                        when (notificationReason) {
                            NotificationReason.LOAD -> {
                                builder.appendQueryParameter(
                                    "rI",
                                    bidderResult.dealId
                                );
                            }
                            NotificationReason.MISS -> {
                                builder.appendQueryParameter(
                                    "sI",
                                    bidderResult.adId
                                );
                                val cpm = bidderResult.responsePrice;
                                // The price is sent as eCP only when it is above zero: a price of
                                // 1.5 adds eCP=1.5, while 0.0 adds nothing.
                                if (cpm != null && cpm > 0.0) {
                                    builder.appendQueryParameter(
                                        "eCP",
                                        bidderResult.responsePrice.toString()
                                    );
                                }
                            }
                            else -> {
                                // Other reasons add no extra parameters.
                            }
                        }
                        add(builder.build().toString())
                    }
                }
                if ((trackers?.isNotEmpty()) == true) {
                    for (t in trackers) {
                        // Each request is tagged with the bidder's auctionId, and both result
                        // callbacks ignore their arguments, so outcomes are not observed.
                        HttpRequests.enqueueGetRequest(t, bidderResult.auctionId, { _, _ -> }, { _, _ -> });
                    }
                }

            }
        }
        return Unit
    }
}
