/*
 * Serializes a value to JSON through the adapter into an in-memory buffer, then wraps the buffered
 * content as a request body tagged with MEDIA_TYPE.
 */
package app.convert;

import Hr.l_2;

import ir.M_2;
import ir.N_2;
import ir.g0_2;

import rl.q_2;
import rl.y_2;

import zr.g_2;
import zr.k;

public final class JsonRequestBodyConverter implements l_2 {
    public static final N_2 MEDIA_TYPE = M_2.a("application/json; charset=UTF-8");

    public final q_2 adapter;

    public JsonRequestBodyConverter(q_2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object value) {
        g_2 buffer = new g_2();
        adapter.toJson(new y_2(buffer), value);
        k content = buffer.q(buffer.b);
        return g0_2.create(MEDIA_TYPE, content);
    }
}
