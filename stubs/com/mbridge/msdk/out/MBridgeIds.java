// Stand-in for the Mintegral SDK, which isn't served: the ids that its callbacks name an ad by.
package com.mbridge.msdk.out;

public class MBridgeIds {
}
