package evaluator

import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import java.util.Calendar

/** Gives the evaluator that decides a check from the user's data; the checks ask for AGE. */
class EvaluatorFactory {
    fun provideEvaluator(evaluator: Evaluators, data: SharedPreferencesDataProvider) = AgeEvaluator(data)
}

/** Passes when the user's age, from the stored birth year, reaches the check's age limit; null without a birth year. */
class AgeEvaluator(private val data: SharedPreferencesDataProvider) {
    fun evaluate(info: EvaluatorInfo): Boolean? {
        val birthYear = data.getDataForEvaluator() ?: return null
        return Calendar.getInstance()[Calendar.YEAR] - birthYear >= (info.ageLimit ?: 0)
    }
}
