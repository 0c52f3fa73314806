/*
 * Maps an integer index to three network attributes through parallel switches: an implementation
 * ID, an SDK ID and whether the integration is static. The same index selects one row across all
 * three methods, so a row changes consistently only when the same case is edited in each switch.
 * Several indexes share an SDK ID but differ in implementation ID, so the index, not the SDK name,
 * identifies a row. Indexes not listed fall to each default, giving HB_RENDERER, Vungle and true.
 */
package ads.applovin;

import ads.state.NetworkInfo2;

public abstract class MediationNetworkInfo implements NetworkInfo2 {
    /**
     * Row selector fixed at construction; values 0 to 28 have explicit cases in getSdkId and
     * isStaticIntegration.
     */
    public final int index;

    public MediationNetworkInfo(int index) {
        this.index = index;
    }

    /**
     * Unlike the other two methods this one is not final, so subclasses may override it.
     */
    @Override
    public String getImplementationId() {
        // Example: index 15 gives DSP, index 19 gives S2S, and indexes 0 and 17 give TM.
        switch (index) {
            case 0:
                return "TM";
            case 1:
                return "HB_RENDERER";
            case 2:
                return "HB_RENDERER";
            case 3:
                return "HB_RENDERER";
            case 4:
                return "HB_RENDERER";
            case 5:
                return "DEFAULT";
            case 6:
                return "HB_RENDERER";
            case 7:
                return "DEFAULT";
            case 8:
                return "HB_RENDERER";
            case 9:
                return "DEFAULT";
            case 10:
                return "DEFAULT";
            case 11:
                return "HB_RENDERER";
            case 12:
                return "DEFAULT";
            case 13:
                return "HB_RENDERER";
            case 14:
                return "HB_RENDERER";
            case 15:
                return "DSP";
            case 16:
                return "DEFAULT";
            case 17:
                return "TM";
            case 18:
                return "DEFAULT";
            case 19:
                return "S2S";
            case 20:
                return "DEFAULT";
            case 24:
                return "DEFAULT";
            case 25:
                return "DEFAULT";
            case 26:
                return "HB_RENDERER";
            case 27:
                return "DEFAULT";
            case 28:
                return "HB_RENDERER";
            // Reached by 21, 22 and 23, which have no case here, and by any index outside the
            // listed ones.
            default:
                return "HB_RENDERER";
        }
    }

    @Override
    public final String getSdkId() {
        switch (index) {
            case 0:
                return "AppLovin";
            case 1:
                return "Yso";
            case 2:
                return "BidMachine";
            case 3:
                return "Bigo";
            case 4:
                return "Facebook";
            case 5:
                return "Facebook";
            case 6:
                return "Fyber";
            case 7:
                return "Fyber";
            case 8:
                return "InMobi";
            case 9:
                return "InMobi";
            case 10:
                return "Jungle";
            case 11:
                return "Mobvista";
            case 12:
                return "Mobvista";
            case 13:
                return "Moloco";
            case 14:
                return "AdMob";
            case 15:
                return "Outfit7";
            case 16:
                return "AdMob";
            case 17:
                return "AdMob";
            case 18:
                return "Pangle";
            case 19:
                return "Adx";
            case 20:
                return "Adx";
            case 21:
                return "Amazon";
            case 22:
                return "Amazon";
            case 23:
                return "Amazon";
            case 24:
                return "Applifier";
            case 25:
                return "SuperAwesome";
            case 26:
                return "TorneRel";
            case 27:
                return "TorneRel";
            case 28:
                return "Verve";
            // Reached by any index above 28 or below 0.
            default:
                return "Vungle";
        }
    }

    @Override
    public final boolean isStaticIntegration() {
        // Example: index 2 (BidMachine) is static, index 13 (Moloco) is not.
        switch (index) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                return true;
            case 4:
                return false;
            case 5:
                return false;
            case 6:
                return true;
            case 7:
                return true;
            case 8:
                return true;
            case 9:
                return true;
            case 10:
                return false;
            case 11:
                return true;
            case 12:
                return true;
            case 13:
                return false;
            case 14:
                return false;
            case 15:
                return false;
            case 16:
                return false;
            case 17:
                return false;
            case 18:
                return false;
            case 19:
                return false;
            case 20:
                return false;
            // Indexes 21 to 23, all Amazon, are non-static.
            case 21:
                return false;
            case 22:
                return false;
            case 23:
                return false;
            case 24:
                return true;
            case 25:
                return false;
            case 26:
                return true;
            case 27:
                return true;
            case 28:
                return true;
            // The default returns true, matching the Vungle default of getSdkId.
            default:
                return true;
        }
    }
}
