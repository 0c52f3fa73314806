package gate

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import kotlin.random.Random

/** A parental gate: asks a sum and runs [onPassed] only when the answer is right. */
class GateDialog {
    var onPassed: (() -> Unit)? = null
    private var dialog: AlertDialog? = null

    fun show(context: Context) {
        val a = Random.nextInt(10, 50)
        val b = Random.nextInt(1, 10)
        val input = EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        dialog = AlertDialog.Builder(context)
            .setMessage("$a + $b = ?")
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (input.text.toString().trim() == (a + b).toString()) onPassed?.invoke()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun close() {
        dialog?.dismiss()
        dialog = null
    }
}
