/*
 * Builds w_2 sources: a J_2 file goes to u_2 with an optional key and closeable, and a j_2 source
 * goes to ImageSourceImpl.
 */
package image.source

import H4.u_2
import H4.v_2
import H4.w_2

import Vs.J_2

fun ImageSource(file: J_2, fileSystem: Vs.r_2, key: String? = null, closeable: AutoCloseable? = null, metadata: v_2? = null): w_2 = u_2(file, fileSystem, key, closeable, metadata)

fun ImageSource(source: Vs.j_2, fileSystem: Vs.r_2, metadata: v_2? = null): w_2 = ImageSourceImpl(source, fileSystem, metadata)
