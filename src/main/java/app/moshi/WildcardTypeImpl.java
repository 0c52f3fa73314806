/*
 * Reflective wildcard type holding exactly one upper bound and at most one lower bound, both
 * canonicalized and checked to be non-null and not primitive. A lower bound forces the upper bound
 * to Object, which gives ? super T; otherwise the single upper bound gives ? extends T, or plain ?
 * when that bound is Object.
 */
package app.moshi;

import json.TypeUtils;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

public final class WildcardTypeImpl implements WildcardType {
    public final Type lowerBound;
    public final Type upperBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        // A Java wildcard has at most one lower bound and exactly one upper bound, so any other
        // count throws.
        if(lowerBounds.length > 1) {
            throw new IllegalArgumentException();
        }
        if(upperBounds.length != 1) {
            throw new IllegalArgumentException();
        }
        if(lowerBounds.length == 1) {
            Objects.requireNonNull(lowerBounds[0]);
            CreateAdapterContinuation.checkNotPrimitive(lowerBounds[0]);
            // The ? super T form must have Object as its upper bound, so any other upper bound
            // given together with a lower bound is rejected.
            if(upperBounds[0] != Object.class) {
                throw new IllegalArgumentException();
            }
            this.lowerBound = CreateAdapterContinuation.canonicalize(lowerBounds[0]);
            this.upperBound = Object.class;
        }
        else {
            Objects.requireNonNull(upperBounds[0]);
            CreateAdapterContinuation.checkNotPrimitive(upperBounds[0]);
            // A null lower bound marks the extends form; getLowerBounds, hashCode and toString all
            // branch on it.
            this.lowerBound = null;
            this.upperBound = CreateAdapterContinuation.canonicalize(upperBounds[0]);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WildcardType && TypeUtils.typesEqual(this, ((WildcardType)o));
    }

    @Override
    public Type[] getLowerBounds() {
        Type lowerBound = this.lowerBound;
        if(lowerBound != null) {
            return new Type[]{lowerBound};
        }
        return CreateAdapterContinuation.EMPTY_TYPE_ARRAY;
    }

    @Override
    public Type[] getUpperBounds() {
        return new Type[]{this.upperBound};
    }

    @Override
    public int hashCode() {
        Type lowerBound = this.lowerBound;
        // The lower bound's hash plus 31, or 1 when it is absent, is XORed with the upper bound's
        // hash plus 31; addition binds tighter than XOR, so the 31 is added before the XOR.
        return ((lowerBound == null ? 1 : lowerBound.hashCode() + 0x1F)) ^ this.upperBound.hashCode() + 0x1F;
    }

    @Override
    public String toString() {
        StringBuilder builder;
        Type lowerBound = this.lowerBound;
        if(lowerBound != null) {
            builder = new StringBuilder("? super ");
            builder.append(CreateAdapterContinuation.typeName(lowerBound));
        }
        else if(this.upperBound == Object.class) {
            // An Object upper bound with no lower bound prints the unbounded wildcard.
            return "?";
        }
        else {
            builder = new StringBuilder("? extends ");
            builder.append(CreateAdapterContinuation.typeName(this.upperBound));
        }
        return builder.toString();
    }
}
