/*
 * Reflective parameterized type such as List<String>, made from an owner, a raw type and type
 * arguments. The constructor first checks that a class raw type's owner matches its enclosing
 * class, then stores canonicalized copies of every part; each argument must be non-null and not
 * primitive. equals defers to TypeUtils.typesEqual, hashCode XORs the hashes of the argument
 * array, the raw type and the owner, and toString renders the raw name with the arguments in angle
 * brackets.
 */
package app.moshi;

import json.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        super();
        // The owner type is only validated for raw types that are classes
        if(rawType instanceof Class) {
            Class enclosingClass = ((Class)rawType).getEnclosingClass();
            if(ownerType != null) {
                // For a nested class the owner's raw class must be exactly the enclosing class,
                // and any owner given for a top-level class is rejected. Example: raw Map.Entry
                // with owner Map passes, but with owner List it throws.
                if(enclosingClass == null || TypeUtils.rawClassOf(ownerType) != enclosingClass) {
                    StringBuilder message = new StringBuilder("unexpected owner type for ");
                    message.append(rawType);
                    message.append(": ");
                    message.append(ownerType);
                    throw new IllegalArgumentException(message.toString());
                }
            }
            else if(enclosingClass != null) {
                StringBuilder message = new StringBuilder("unexpected owner type for ");
                message.append(rawType);
                message.append(": null");
                throw new IllegalArgumentException(message.toString());
            }
        }

        this.ownerType = ownerType == null ? null : CreateAdapterContinuation.canonicalize(ownerType);
        this.rawType = CreateAdapterContinuation.canonicalize(rawType);
        // The varargs array is cloned so that later writes to the caller's array cannot change
        // this type.
        this.typeArguments = (Type[])typeArguments.clone();
        for(int i = 0; i < this.typeArguments.length; ++i) {
            Objects.requireNonNull(this.typeArguments[i]);
            CreateAdapterContinuation.checkNotPrimitive(this.typeArguments[i]);
            this.typeArguments[i] = CreateAdapterContinuation.canonicalize(this.typeArguments[i]);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ParameterizedType && TypeUtils.typesEqual(this, ((ParameterizedType)o));
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns a copy so that callers cannot change the stored arguments.
        return (Type[])this.typeArguments.clone();
    }

    @Override
    public Type getOwnerType() {
        return this.ownerType;
    }

    @Override
    public Type getRawType() {
        return this.rawType;
    }

    @Override
    public int hashCode() {
        int hash = Arrays.hashCode(this.typeArguments) ^ this.rawType.hashCode();
        Set typeSet = CreateAdapterContinuation.TYPE_SET;
        Type ownerType = this.ownerType;
        // A null owner contributes 0, so the hash stays consistent for types without an owner.
        return hash ^ (ownerType != null ? ownerType.hashCode() : 0);
    }

    @Override
    public String toString() {
        Type[] typeArguments = this.typeArguments;
        // With no arguments only the raw type's name is returned, with no angle brackets.
        if(typeArguments.length == 0) {
            return CreateAdapterContinuation.typeName(this.rawType);
        }
        // The capacity guesses about 30 characters for the raw name and for each argument; it only
        // saves early resizing.
        StringBuilder builder = new StringBuilder((typeArguments.length + 1) * 30);
        builder.append(CreateAdapterContinuation.typeName(this.rawType));
        builder.append("<");
        builder.append(CreateAdapterContinuation.typeName(typeArguments[0]));
        for(int i = 1; i < typeArguments.length; ++i) {
            builder.append(", ");
            builder.append(CreateAdapterContinuation.typeName(typeArguments[i]));
        }
        builder.append(">");
        return builder.toString();
    }
}
