// Stand-in for the Unity Ads SDK (not served): how a shown ad finished. This stand-in never shows one.
package com.unity3d.ads;

public enum ShowFinishState {
}
