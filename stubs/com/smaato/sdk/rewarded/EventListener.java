// Stand-in for the Smaato SDK's rewarded ad listener (the SDK isn't served), a type only.
package com.smaato.sdk.rewarded;

public interface EventListener {}
