/*
 * Parses a response body into a value with the adapter, first skipping a leading byte order mark.
 * The finally block closes the body whether parsing succeeds or throws, so the body cannot be read
 * again afterwards.
 */
package app.convert;

import Hr.l_2;

import ir.m0_2;

import rl.q_2;
import rl.s_2;
import rl.v_2;
import rl.x_2;

import zr.i_2;
import zr.j_2;
import zr.k;

public final class JsonResponseBodyConverter implements l_2 {
    public static final k UTF8_BOM = j_2.b("EFBBBF");
    public final q_2 adapter;

    public JsonResponseBodyConverter(q_2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object body) {
        m0_2 responseBody = (m0_2) body;
        i_2 source = responseBody.source();
        try {
            // Skip a leading UTF-8 byte order mark.
            if (source.f1(0L, UTF8_BOM)) {
                source.skip(UTF8_BOM.a.length);
            }

            x_2 reader = new x_2(source);
            Object result = adapter.fromJson(reader);
            // After one value is read, the next token must be the document end; trailing content
            // such as a second value raises s_2 rather than being ignored.
            if (reader.y() != v_2.END_DOCUMENT) {
                throw new s_2("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            responseBody.close();
        }
    }
}
