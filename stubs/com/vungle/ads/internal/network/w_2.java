// Stand-in for a Vungle SDK network result (the SDK isn't served; obfuscated name), a type only.
package com.vungle.ads.internal.network;

public class w_2 {}
