// Stand-in for the Smaato SDK's rewarded request error (the SDK isn't served), a type only.
package com.smaato.sdk.rewarded;

public class RewardedRequestError {}
