// Stand-in for the Unity Ads SDK (not served): how a shown ad finished; this stand-in's ads play to their end.
package com.unity3d.ads;

public enum ShowFinishState {
    COMPLETED
}
