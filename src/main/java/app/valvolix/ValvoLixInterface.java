package app.valvolix;

import android.os.IInterface;

/**
 * The binder interface of the age-signals service; its proxy and stub declare no calls of their own.
 */
public interface ValvoLixInterface extends IInterface {
}
