/*
 * Adapts an IabClickCallback as an ExecuteListener; onExecute ignores its input and calls onClick.
 */
package app.bidmachine

import app.iab.IabClickCallback
import app.threading.ExecuteInput
import app.threading.ExecuteListener

class PassThroughExecutorB(val action: IabClickCallback) :
    ExecuteListener<ExecuteInput> {

    override fun onExecute(input: ExecuteInput) = action.onClick()
}
