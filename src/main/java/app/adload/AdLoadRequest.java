/*
 * Value object describing one ad load: its position, the controller that sends its notifications,
 * the unit id, format, preload flag and ad type. All fields are final and set only in the
 * constructor.
 */
package app.adload;

import ads.model.AdType2;

import kj.AdFormat;

public final class AdLoadRequest
{

    public final AdLoadController holder;
    public final int position;
    public final String unitId;
    public final AdFormat format;
    public final boolean preload;
    public final AdType2 adType;

    public AdLoadRequest(int position, AdLoadController adloadcontroller, String unitId, AdFormat adformat, boolean preload, AdType2 adType)
    {
        this.position = position;
        holder = adloadcontroller;
        this.unitId = unitId;
        format = adformat;
        this.preload = preload;
        this.adType = adType;
    }
}
