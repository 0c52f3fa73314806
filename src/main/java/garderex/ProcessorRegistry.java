/*
 * One shared static field, filled by h0_2.n with a ProviderFactory of argument 28.
 */
package garderex;

import app.dispatch3.ProviderFactory;

import app.graphics.h0_2;

import vr.u_2;

public abstract class ProcessorRegistry {

   public static final u_2 processorsLazy = h0_2.n(new ProviderFactory(28));
}
