/*
 * Single-method contract that turns a ConfigState into a size value, returned as a plain Object.
 */
package app.size;

import app.imageloader3.ConfigState;

public interface SizeResolver {
    Object resolve(ConfigState state);
}
