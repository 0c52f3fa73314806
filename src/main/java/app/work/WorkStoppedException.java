/*
 * A CancellationException that carries an int stop code fixed at construction and has no message.
 */
package app.work;

import java.util.concurrent.CancellationException;

public final class WorkStoppedException extends CancellationException {
    public final int stopCode;

    public WorkStoppedException(int stopCode) {
        this.stopCode = stopCode;
    }
}
