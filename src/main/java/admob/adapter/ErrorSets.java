/*
 * Holds two constant sets built once when the class loads: seven AdFill values in terminalErrors
 * and four integer codes in ignoredErrorCodes, both produced through q_2.g0.
 */
package admob.adapter;

import app.ads.suspend.AdFill;

import java.util.Set;

import wr.q_2;

public abstract class ErrorSets {
    public static final Set terminalErrors;
    public static final Set ignoredErrorCodes;

    static {
        terminalErrors = q_2.g0(new AdFill[]{AdFill.INVALID_REQUEST, AdFill.APP_ID_MISSING, AdFill.REQUEST_ID_MISMATCH, AdFill.INVALID_AD_RESPONSE, AdFill.AD_RESPONSE_ALREADY_USED, AdFill.NOT_FOUND, AdFill.CANCELLED});
        ignoredErrorCodes = q_2.g0(new Integer[]{2001, 2003, 2004, 2006});
    }
}
