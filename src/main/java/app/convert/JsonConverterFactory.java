/*
 * Builds request and response body converters that turn values into JSON and back, each backed by
 * an adapter that the moshi field looks up for the declared type plus its qualifying annotations.
 * Both a and b filter annotations through jsonQualifiers, so the same adapter choice applies in
 * both directions; b does not use its retrofit argument.
 */
package app.convert;

import Hr.U_2;
import Hr.k;
import Hr.l_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import rl.K_2;
import rl.q_2;
import rl.u_2;

public final class JsonConverterFactory extends k {
    public final K_2 moshi;

    public JsonConverterFactory(K_2 moshi) {
        this.moshi = moshi;
    }

    @Override
    public final l_2 a(Type type, Annotation[] annotations) {
        Set<? extends Annotation> jsonAnnotations = jsonQualifiers(annotations);
        final q_2 adapter = moshi.c(type, jsonAnnotations, null);
        return new JsonRequestBodyConverter(adapter);
    }

    @Override
    public final l_2 b(Type type, Annotation[] annotations, U_2 retrofit) {
        Set<? extends Annotation> jsonAnnotations = jsonQualifiers(annotations);
        final q_2 adapter = moshi.c(type, jsonAnnotations, null);
        return new JsonResponseBodyConverter(adapter);
    }

    /**
     * Keeps only annotations whose own annotation type carries u_2, in declaration order. The set
     * is created only on the first match, so with no match the shared empty set is returned;
     * otherwise the result is an unmodifiable view.
     */
    public static Set<? extends Annotation> jsonQualifiers(Annotation[] annotations) {
        Set<Annotation> result = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(u_2.class)) {
                if (result == null) {
                    result = new LinkedHashSet<>();
                }
                result.add(annotation);
            }
        }
        return result != null ? Collections.unmodifiableSet(result) : Collections.emptySet();
    }
}
