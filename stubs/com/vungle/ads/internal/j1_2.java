// Stand-in for a Vungle SDK callback (the SDK isn't served; obfuscated name), a type only.
package com.vungle.ads.internal;

public class j1_2 {}
