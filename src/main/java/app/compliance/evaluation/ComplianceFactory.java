/*
 * Builds a new RegulationEvaluatorSelector on every get() call. It takes the settings repository
 * straight from the module's a field, pulls three collaborators from the injected providers, and
 * gets the evaluator factory from the shared EvaluatorFactoryProvider.INSTANCE. The field names do
 * not match what the providers yield. policyProvider supplies the advertising-ID manager,
 * prefsProvider supplies the persistence controller, and storeProvider supplies the
 * shared-preferences provider.
 */
package app.compliance.evaluation;

import Bn.e_2;

import b5.ComplianceSettingsRepository;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import f5.EvaluatorFactory;
import f5.EvaluatorFactoryProvider;

import m5.AdvertisingIdInfoManager;

import app.compliance4.PersistenceDataController;

public final class ComplianceFactory implements Bn.c_2 {
	public final Bn.d_2 module;
	public final e_2 policyProvider;
	public final e_2 prefsProvider;
	public final e_2 storeProvider;

	public ComplianceFactory(Bn.d_2 module, e_2 policyProvider, e_2 prefsProvider, e_2 storeProvider) {
		this.module = module;
		this.policyProvider = policyProvider;
		this.prefsProvider = prefsProvider;
		this.storeProvider = storeProvider;
	}

	@Override
	public Object get() {
		Bn.d_2 module = this.module;
		// module.a is read directly on each call rather than through a provider. It must already
		// hold a ComplianceSettingsRepository, or the cast throws.
		ComplianceSettingsRepository complianceSettingsRepository = (ComplianceSettingsRepository) module.a;
		AdvertisingIdInfoManager advertisingIdInfoManager = (AdvertisingIdInfoManager) this.policyProvider.get();
		PersistenceDataController persistenceDataController = (PersistenceDataController) this.prefsProvider.get();
		SharedPreferencesDataProvider sharedPreferencesDataProvider = (SharedPreferencesDataProvider) this.storeProvider.get();
		EvaluatorFactory evaluatorFactory = (EvaluatorFactory) EvaluatorFactoryProvider.INSTANCE.get();
		// The argument order must match the RegulationEvaluatorSelector constructor.
		return new RegulationEvaluatorSelector(complianceSettingsRepository, advertisingIdInfoManager, persistenceDataController, sharedPreferencesDataProvider, evaluatorFactory);
	}
}
