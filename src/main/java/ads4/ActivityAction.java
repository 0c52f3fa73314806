/*
 * Adapts three GoogleAdManagerTestTool callbacks to the single-argument e_2 interface. The kind
 * fixed at construction picks the callback, and invoke casts its argument to Activity.
 */
package ads4;

import Nr.e_2;

import android.app.Activity;

import com.elvelin.sirius.adapters.admanager.tool.GoogleAdManagerTestTool;

public final class ActivityAction implements e_2 {
	public final int kind;
	public final GoogleAdManagerTestTool tool;

	public ActivityAction(GoogleAdManagerTestTool googleAdManagerTestTool, int kind) {
		this.kind = kind;
		this.tool = googleAdManagerTestTool;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (this.kind) {
			case 0:
				return GoogleAdManagerTestTool.openAdInspector$lambda$5(this.tool, (Activity) obj);
			case 1:
				return GoogleAdManagerTestTool.logInitializationStatusAction$lambda$0(this.tool, (Activity) obj);
			// Any kind other than 0 or 1 lands here, so it runs the request-configuration logger.
			default:
				return GoogleAdManagerTestTool.logRequestConfigurationAction$lambda$2(this.tool, (Activity) obj);
		}
	}
}
