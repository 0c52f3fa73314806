/*
 * Maps an integer networkId, fixed at construction, to three properties: an implementation
 * category, an SDK name string and whether the integration is static. Each property comes from a
 * switch that reads no other state.
 */
package app.network;

import ads.state.NetworkInfo2;

public abstract class NetworkAdapter2 implements NetworkInfo2 {
	public final int networkId;

	public NetworkAdapter2(int networkId) {
		this.networkId = networkId;
	}

	@Override
	public String getImplementationId() {
		// Ids 13 to 15 and any id outside 0–28 fall to "HB_RENDERER"; for example, 10 gives "S2S"
		// and 8 gives "DSP". Unlike the other two getters, this one is not final, so subclasses
		// may override it.
		switch (this.networkId) {
			case 1:
			case 21:
			case 3:
			case 5:
			case 6:
			case 22:
			case 24:
			case 25:
			case 26:
			case 28:
				return "HB_RENDERER";
			case 10:
				return "S2S";
			case 9:
			case 17:
			case 20:
				return "TM";
			case 8:
				return "DSP";
			case 2:
			case 4:
			case 7:
			case 11:
			case 12:
			case 16:
			case 18:
			case 19:
			case 23:
			case 27:
			case 0:
				return "DEFAULT";
			case 13:
			case 14:
			case 15:
			default:
				return "HB_RENDERER";
		}
	}

	@Override
	public final String getSdkId() {
		// Every id from 0 to 28 has its own case; any other id, such as -1 or 29, gets the default
		// branch's name.
		switch (this.networkId) {
			case 0:
				return "Jungle";
			case 1:
			case 2:
				return "RenlaRix";
			case 3:
			case 4:
				return "Mobvista";
			case 5:
				return "Moloco";
			case 6:
			case 9:
				return "AdMob";
			case 10:
			case 12:
				return "Adx";
			case 11:
				return "Pangle";
			case 13:
			case 14:
			case 15:
				return "Amazon";
			case 16:
				return "Applifier";
			case 17:
				return "Elvelin";
			case 18:
			case 20:
				return "AppLovin";
			case 19:
				return "SuperAwesome";
			case 21:
				return "BidMachine";
			case 23:
			case 22:
				return "TorneRel";
			case 24:
				return "Bigo";
			case 25:
				return "Verve";
			case 26:
			case 27:
				return "Vungle";
			case 28:
				return "Yso";
			case 8:
				return "Outfit7";
			case 7:
				return "AdMob";
			default:
				return "Facebook";
		}
	}

	@Override
	public final boolean isStaticIntegration() {
		// Only ids 2–4, 16, 17 and 21–27 return true, and every other value, listed or not,
		// returns false; so id 22 is static while 28 is not.
		switch (this.networkId) {
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 18:
			case 19:
			case 20:
			case 28:
			case 0:
			case 1:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			default:
				return false;
			case 16:
			case 17:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 2:
			case 3:
			case 4:
				return true;
		}
	}
}
