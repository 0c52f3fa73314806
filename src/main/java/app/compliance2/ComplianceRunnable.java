package app.compliance2;

import com.ixtenix.engine.compliance.ComplianceBindingImpl;

import engine.Performance;

public final class ComplianceRunnable implements Runnable {

  public final int type;
  public final ComplianceBindingImpl binding;

  public ComplianceRunnable(ComplianceBindingImpl binding, int type) {
    this.type = type;
    this.binding = binding;
  }

  @Override
  public final void run() {
    // Type 0 opens the "all" section. Any other type shows the default view. Both use the
    // binding's activity.
    switch (this.type) {
      case 0:
        Performance.getInstance().showSection(this.binding.activity, "all");
        return;
      default:
        Performance.getInstance().showDefault(this.binding.activity);
        return;
    }
  }
}
