package app.compliance2;

import com.ixtenix.engine.compliance.ComplianceBindingImpl;

import analytics.Analytics;

public final class ComplianceRunnable implements Runnable {

  public final int type;
  public final ComplianceBindingImpl binding;

  public ComplianceRunnable(ComplianceBindingImpl binding, int type) {
    this.type = type;
    this.binding = binding;
  }

  @Override
  public final void run() {
    // Type 0 shows the collector of the "all" section, any other type the preference settings.
    // Both use the binding's activity.
    switch (this.type) {
      case 0:
        Analytics.compliance().onPreferenceCollectorShown(this.binding.activity, "all");
        return;
      default:
        Analytics.compliance().showPreferenceSettings(this.binding.activity);
        return;
    }
  }
}
