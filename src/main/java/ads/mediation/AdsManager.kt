package ads.mediation

import android.content.Context
import app.receiver.BadResponseException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Option keys must be unique, or construction throws IllegalArgumentException.
 */
abstract class AdsManager(initialOptions: List<AppOption>) {
    private var description: String? = null
    private val activityLaunchers: List<ActivityLauncher> = emptyList()

    private val _options = MutableStateFlow(initialOptions)
    val options: StateFlow<List<AppOption>> = _options.asStateFlow()

    init {
        // Validate uniqueness of keys across options
        _options.value.groupBy { it.key }.filter { it.value.size > 1 }.keys.let { dups ->
            require(dups.isEmpty()) { "Duplicate option keys: ${dups.joinToString()}" }
        }
    }

    // Optional hooks for subclasses
    open fun onBoolValueChanged(key: String, value: BoolValue) {}
    open fun onIntValueChanged(key: String, value: IntValue) {}
    open fun onLongValueChanged(key: String, value: LongValue) {}
    open fun onStringValueChanged(key: String, value: StringValue2) {}

    // Initialize manager with application context
    open fun init(context: Context) {
    }

    // Sets the value of an option; only boolean options accept a new value.
    // Error code 6: no option has this key; 8: the option does not take this value.
    fun set(key: String, value: OptionValue): Result<Unit> {
        val current = _options.value
        val index = current.indexOfFirst { it.key == key }
        if (index == -1) return Result.failure(BadResponseException(6))

        val updatedOption = try {
            when (val option = current[index]) {
                is BooleanOption -> {
                    // A value of another type fails with code 8 before the hook is called.
                    val typed = value as? BoolValue ?: return Result.failure(BadResponseException(8))
                    onBoolValueChanged(key, typed)
                    option.copy(value = typed)
                }
                is IntOption -> return Result.failure(BadResponseException(8))
                is LongOption -> return Result.failure(BadResponseException(8))
                is StringOption -> return Result.failure(BadResponseException(8))
            }
        } catch (e: Throwable) {
            // Exceptions thrown by the hook come back as a failed Result instead of propagating.
            return Result.failure(e)
        }

        // Apply update to flow
        val latest = _options.value
        val newList = latest.toMutableList()
        // The list is read again after the hook, which may have replaced it; the key is searched
        // again because its position can differ.
        val indexInUpdate = latest.indexOfFirst { it.key == key }
        // If the key is gone by now, the hook has already run but nothing is stored.
        if (indexInUpdate == -1) return Result.failure(BadResponseException(6))
        newList[indexInUpdate] = updatedOption
        // StateFlow emits nothing when the new list equals the previous one.
        _options.value = newList
        return Result.success(Unit)
    }

    // Replaces the value of a boolean option without calling hooks; other option types stay unchanged
    fun updateOptionValue(key: String, value: OptionValue) {
        val current = _options.value
        val index = current.indexOfFirst { it.key == key }
        // Unknown keys, non-boolean options and non-BoolValue values are ignored without any
        // signal.
        if (index == -1) return
        val option = current[index]
        val updatedOption = when (option) {
            is BooleanOption -> {
                val typed = value as? BoolValue ?: return
                option.copy(value = typed)
            }
            is IntOption, is LongOption, is StringOption -> return
        }
        val newList = current.toMutableList()
        newList[index] = updatedOption
        _options.value = newList
    }
}
