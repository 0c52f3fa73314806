/*
 * Builds a new ComplianceBindingImpl on every get call from the current activity, a lifecycle
 * value, the environment and two objects taken from ServiceLocator. Nothing is cached, so each
 * call reads every provider again.
 */
package app.compliance2;

import Bn.d_2;
import Bn.e_2;

import app.di.provider.ActivityProvider;
import app.di.provider.ServiceLocator;
import app.util.AdFill;

import android.app.Activity;

import androidx.lifecycle.K_2;

import bs.I_2;

import com.ixtenix.engine.compliance.ComplianceBindingImpl;

import env.Environment;

public final class ComplianceBindingProvider implements Bn.c_2 {

  public final ActivityProvider activityProvider;
  public final d_2 lifecycleOwnerProvider;
  public final e_2 consentProvider;

  public ComplianceBindingProvider(ActivityProvider activityProvider, d_2 lifecycleOwnerProvider, e_2 consentProvider) {
    this.activityProvider = activityProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.consentProvider = consentProvider;
  }

  @Override
  public Object get() {
    final Activity activity = (Activity) this.activityProvider.get();
    // Unlike the others, the lifecycle value comes from field a of the d_2 holder, not from a get
    // call.
    final K_2 lifecycle = (K_2) this.lifecycleOwnerProvider.a;
    final Environment environment = (Environment) this.consentProvider.get();
    final AdFill adFill = (AdFill) ServiceLocator.adFillProvider.get();
    final I_2 scope = (I_2) ServiceLocator.scopeProvider.get();
    return new ComplianceBindingImpl(
        activity,
        lifecycle,
        environment,
        adFill,
        scope);
  }
}
