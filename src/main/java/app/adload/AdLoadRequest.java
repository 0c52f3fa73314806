package app.adload;

import ads.model.AdType2;

import kj.AdFormat;

/**
 * Carries the parameters of one load; every field is final and set once.
 */
public final class AdLoadRequest
{

    public final AdLoadController holder;
    public final int position;
    public final String unitId;
    public final AdFormat format;
    public final boolean preload;
    public final AdType2 callback;

    public AdLoadRequest(int i, AdLoadController adloadcontroller, String s, AdFormat adformat, boolean flag, AdType2 adtype2)
    {
        position = i;
        holder = adloadcontroller;
        unitId = s;
        format = adformat;
        preload = flag;
        callback = adtype2;
    }
}
