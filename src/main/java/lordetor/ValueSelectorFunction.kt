package lordetor

import androidx.sqlite.SQLiteStatement
import com.bugsnag.android.Bugsnag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher

// Several single-argument functions in one class; kind selects which one runs.
class ValueSelectorFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (this.kind) {
            // Kinds 0 and 1 both yield the second element of a Pair as a sort key.
            0 -> return (value as Pair<*, *>).second as Comparable<*>
            1 -> return (value as Pair<*, *>).second as Comparable<*>
            2 -> {
                if (value != null) {
                    // The string is split on literal dots before it is passed on; a null value
                    // records nothing.
                    // wr.v_2.D0 was missing from the tree; the split parts go on as they are.
                    Bugsnag.addMetadata("O7", "reportingId", (value as String).split("."))
                }
                return Unit
            }

            3 -> return Unit
            4 -> return Unit
            5 -> return value as String
            7 -> return true
            8 -> return value
            9 -> return Unit
            10 -> return Unit
            // Throws ClassCastException for a non-Char value, whereas kind 12 just returns false.
            11 -> return (value as Char).code == 45
            12 -> return value == '-'
            13 -> return value == 'T' || value as Char == 't'
            14 -> return value == ':'
            15 -> return value as Char == ':'
            // Accepts '0' through '9', because ':' directly follows '9' in character order.
            16 -> return (value as Char).compareTo('0') >= 0 && value.compareTo(':') < 0
            17 -> return value
            18 -> return value
            19 -> return (value as SQLiteStatement).step()
            20 -> {
                val statement = value as SQLiteStatement
                return buildList {
                    // Calls step() until it returns false, adding getLong(0) narrowed to Int each
                    // time.
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }

            22 -> return Unit
            23 -> return Unit
            24 -> return Unit
            25 -> return Unit
            26 -> {
                val pair = value as Pair<*, *>
                val attributeName = pair.first as String
                val attributeValue = pair.second
                // A null value gives the bare name, e.g. ("a", 1) gives "a=1" and ("a", null)
                // gives "a".
                return attributeValue?.let { "$attributeName=$it" } ?: attributeName
            }

            // as? gives null for any other type instead of throwing.
            27 -> return value as? CoroutineDispatcher
            28 -> return value as? ExecutorCoroutineDispatcher
            // Kinds 6, 21 and the rest (SDK internals that nothing in the project creates) were dropped.
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
