/*
 * Iterator that passes each element of a wrapped Iterator through a given Function, mapping lazily
 * on each call to transform.
 */
package util.iterator;

import collect.TransformingIterator;

import com.smaato.sdk.core.util.fi.Function;

import java.util.Iterator;

public final class MappingIterator extends TransformingIterator {

    public final Function function;

    public MappingIterator(Iterator iterator, Function function) {
        super(iterator, 1);
        this.function = function;
    }

    @Override // collect.TransformingIterator
    public final Object transform(Object obj) {
        return this.function.apply(obj);
    }
}
