/*
 * Implements ComplianceDataSource over shared preferences, a persistence controller and a checker
 * factory, all held privately; the class declares no body of its own.
 */
package app.compliance

import app.sharedprefs.SharedPreferencesHolder
import compliance.evaluator.CheckerFactory
import app.persistence.PersistenceDataController
import com.a11.compliance.api.data.ComplianceDataSource

class ComplianceDataProvider(
    private val internalSubjectPreferenceData: SharedPreferencesHolder,
    private val dataController: PersistenceDataController,
    private val checkerFactory: CheckerFactory
) : ComplianceDataSource
