/*
 * Builds two ordinal-to-case tables for Moloco error enums. $EnumSwitchMapping$0 numbers three
 * AdCreateError constants 1 to 3, and $EnumSwitchMapping$1 numbers fifteen ErrorType constants 1
 * to 15, in the order listed. Each array is sized to its enum's constant count at runtime, so
 * slots for constants not listed stay 0.
 */
package app.moloco;

import com.moloco.sdk.publisher.MolocoAdError;

public abstract class ErrorTypeOrdinals {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Each try guards one constant: if the runtime enum lacks that constant, NoSuchFieldError
        // skips only its slot and the remaining slots still fill.
        int[] mapping = new int[MolocoAdError.AdCreateError.values().length];
        try {
            mapping[MolocoAdError.AdCreateError.SDK_INIT_FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MolocoAdError.AdCreateError.UNABLE_TO_CREATE_AD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The first table is complete before the second array is even allocated.
        $EnumSwitchMapping$0 = mapping;
        // Case numbers follow this list, not the enum's declaration order. For example, if
        // AD_LOAD_TIMEOUT_ERROR has ordinal 2 at runtime, typeMapping[2] becomes 6.
        int[] typeMapping = new int[MolocoAdError.ErrorType.values().length];
        try {
            typeMapping[MolocoAdError.ErrorType.SDK_INIT_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.SDK_PERSISTENT_HTTP_REQUEST_FAILED_TO_INIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_LOAD_FAILED_SDK_NOT_INIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.SDK_INVALID_CONFIGURATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_BID_PARSE_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_LOAD_TIMEOUT_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_LOAD_BID_FAILED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_LOAD_FAILED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.UNKNOWN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_LOAD_LIMIT_REACHED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_LOAD_WEBVIEW_FAILED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_SHOW_ERROR.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_SHOW_ERROR_ALREADY_DISPLAYING.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[MolocoAdError.ErrorType.AD_SIGNAL_COLLECTION_FAILED.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        // The array is published to the static field only after all fifteen writes have been
        // tried.
        $EnumSwitchMapping$1 = typeMapping;
    }
}
