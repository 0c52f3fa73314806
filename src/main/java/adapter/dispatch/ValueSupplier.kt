/*
 * Returns a value chosen by kind: a comparison of the owner's key against the annotated string
 * held in its state record.
 */
package adapter.dispatch

import app.dispatch5.StateRecord
import app.functions.Callback

class ValueSupplier(@JvmField val owner: StateHolder?, @JvmField val kind: Int) : Callback {
  /**
   * Kinds 0 and 1 both defer to kind 2, or give false when the owner is null. Any other kind needs
   * a non-null owner.
   */
  override fun invoke(): Any = when (kind) {
    0 -> if (owner != null) ValueSupplier(owner, 2).invoke() as Boolean else false
    1 -> if (owner != null) ValueSupplier(owner, 2).invoke() as Boolean else false
    else -> owner!!.key == (owner.state.value as StateRecord?)?.content?.annotatedString
  }
}
