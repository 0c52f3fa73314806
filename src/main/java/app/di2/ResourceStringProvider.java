/*
 * Type 0 reads resource 2131951664 and any other value reads 2131951873, both through the context
 * of accountUidProvider; the string is looked up afresh on each invoke.
 */
package app.di2;

public final class ResourceStringProvider implements kotlin.jvm.functions.Function0 {

  public final int type;
  public final AccountUidProvider accountUidProvider;

  public ResourceStringProvider(
      AccountUidProvider accountUidProvider, int type) {
    this.type = type;
    this.accountUidProvider = accountUidProvider;
  }

  @Override
  public final Object invoke() {
    return this.type != 0 ? this.accountUidProvider.getContext().getResources().getString(2131951873) : this.accountUidProvider.getContext().getResources().getString(2131951664);
  }
}
