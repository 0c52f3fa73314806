// Stand-in for the Unity Ads SDK's byte-string store message (the SDK isn't served): only what the project's service providers use.
package com.unity3d.ads.datastore

class ByteStringStoreOuterClass {
    class ByteStringStore
}
