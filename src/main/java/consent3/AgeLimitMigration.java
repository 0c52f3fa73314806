/*
 * Runs one consent migration pass for a ConsentMigrator as a suspend lambda that never suspends.
 * It asks the migrator's RegulationEvaluatorSelector for a ComplianceChecker, and migrates by that
 * checker only when three conditions all hold. Otherwise it calls migrateAll with
 * GroupVisibility.PRIVATE. create ignores its value argument, so the scope passed to invoke has no
 * effect on the result.
 */
package consent3;

import app.compliance.ComplianceChecker;
import app.compliance.evaluation.RegulationEvaluatorSelector;
import com.a11.compliance.core.data.internal.sharedpreferences.GroupVisibility;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class AgeLimitMigration extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ConsentMigrator owner;
   /**
    * Fixed at construction and copied into each instance made by create.
    */
   public final boolean checkerEnabled;

   public AgeLimitMigration(ConsentMigrator owner, boolean checkerEnabled, Continuation completion) {
      super(2, completion);
      this.owner = owner;
      this.checkerEnabled = checkerEnabled;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new AgeLimitMigration(this.owner, this.checkerEnabled, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object lambda = this.create(scope, (Continuation)completion);
      return ((AgeLimitMigration)lambda).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows when resumed with a failure; invoke passes Unit, so this does not trigger on that
      // path.
      ResultKt.throwOnFailure(result);
      ConsentMigrator migrator = this.owner;
      // evaluatorSelector is cast to RegulationEvaluatorSelector, and one checker serves both the
      // age test and the per-checker migration.
      ComplianceChecker checker = ((RegulationEvaluatorSelector)migrator.evaluatorSelector).selectEvaluator();
      // migrate per checker only when all conditions hold, otherwise make everything private
      if (ConsentMigrator._access$isAgeLimitPassed(migrator, checker) && ConsentMigrator._access$isUnprotectedMode(migrator) && this.checkerEnabled) {
         ConsentMigrator._access$migrateBasedOnChecker(migrator, checker);
      } else {
         ConsentMigrator._access$migrateAll(migrator, GroupVisibility.PRIVATE);
      }

      return Unit.INSTANCE;
   }
}
