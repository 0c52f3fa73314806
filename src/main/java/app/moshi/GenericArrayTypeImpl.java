/*
 * Reflective array type whose component type is canonicalized on construction. Equality defers to
 * TypeUtils.typesEqual against any GenericArrayType, hashing uses the component alone, and
 * toString renders the component's name followed by brackets.
 */
package app.moshi;

import json.TypeUtils;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl implements GenericArrayType {
    public final Type componentType;

    public GenericArrayTypeImpl(Type componentType) {
        // Canonicalizing here means equals and hashCode work on the stored form rather than on
        // whatever Type the caller supplied.
        componentType = CreateAdapterContinuation.canonicalize(componentType);
        this.componentType = componentType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GenericArrayType && TypeUtils.typesEqual(this, (GenericArrayType)o);
    }

    @Override
    public Type getGenericComponentType() {
        return this.componentType;
    }

    @Override
    public int hashCode() {
        return this.componentType.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(CreateAdapterContinuation.typeName(this.componentType));
        sb.append("[]");
        return sb.toString();
    }
}
