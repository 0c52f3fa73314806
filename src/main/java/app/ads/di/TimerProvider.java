/*
 * On each get, registers Analytics.complianceChecker() with Navigation and returns that same
 * object.
 */
package app.ads.di;

public final class TimerProvider implements inject.Factory {
  @Override public Object get() {
    config2.ComplianceChecker timerWrapper = analytics.Analytics.complianceChecker();
    navigation.Navigation.register(timerWrapper);
    return timerWrapper;
  }
}
