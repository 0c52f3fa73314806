/*
 * Supplies serializer data on demand for one SerializerOwner. The kind fixed at construction picks
 * the branch, and each invoke reads the owner's current serializer or lazy descriptors afresh.
 */
package app.serialization;

import java.util.ArrayList;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import functions.ErrorDialogListener;

import lazy.LazyValue;

// kind 0 yields the child serializers, kind 1 the type parameter descriptors,
// any other kind a value combined from the owner's lazily computed descriptors.
public final class DescriptorsSupplier implements ErrorDialogListener {
   public final int kind;
   public final SerializerOwner owner;

   public DescriptorsSupplier(SerializerOwner owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   public Object invoke() {
      switch (this.kind) {
         case 0: {
            // A missing serializer and a null result from childSerializers both fall back to
            // SerializerArrays.EMPTY_SERIALIZERS.
            GenericSerializer serializer = this.owner.serializer;
            KSerializer[] children = null;
            if (serializer != null) {
               children = serializer.childSerializers();
            }

            if (children == null) {
               children = SerializerArrays.EMPTY_SERIALIZERS;
            }

            return children;
         }
         case 1: {
            GenericSerializer serializer = this.owner.serializer;
            KSerializer[] typeSerializers;
            ArrayList descriptors;
            // Each type parameter serializer adds its descriptor, in order. With no serializer, or
            // with null type parameter serializers, null is passed on and
            // SerializerArrays.toDescriptorArray decides the result.
            if (serializer != null && (typeSerializers = serializer.typeParametersSerializers()) != null) {
               descriptors = new ArrayList(typeSerializers.length);
               for (KSerializer typeSerializer : typeSerializers) {
                  descriptors.add(typeSerializer.getDescriptor());
               }
            } else {
               descriptors = null;
            }

            return SerializerArrays.toDescriptorArray(descriptors);
         }
         default:
            // This forces the owner's lazy descriptors. They must be a LazyValue holding a
            // SerialDescriptor array, or a cast throws ClassCastException.
            return DescriptorFactory.combine(this.owner, (SerialDescriptor[]) ((LazyValue) this.owner.lazyDescriptors).getValue());
      }
   }
}
