/*
 * Read-only ListIterator that walks a backing list iterator and maps each element through the
 * source list's function. Mode 0 reads the function from a MappedSequentialList, and any other
 * mode from a MappedRandomAccessList. The function is looked up on every call. Index queries pass
 * straight to the backing iterator, and add and set always throw UnsupportedOperationException.
 */
package util.iterator;

import collect.MappedRandomAccessList;
import collect.MappedSequentialList;
import collect.TransformingIterator;

import com.smaato.sdk.core.util.fi.NullableFunction;

import java.util.AbstractList;
import java.util.ListIterator;

public final class IndexedMappingIterator extends TransformingIterator implements ListIterator {

    /**
     * Must match the source's real type, or the cast in transform and previous throws
     * ClassCastException.
     */
    public final int mode;
    public final AbstractList source;

    public IndexedMappingIterator(AbstractList abstractList, ListIterator listIterator, int mode) {
        super(listIterator, 1);
        this.mode = mode;
        this.source = abstractList;
    }

    @Override // collect.TransformingIterator
    public final Object transform(Object obj) {
        switch (this.mode) {
            case 0:
                return ((NullableFunction) ((MappedSequentialList) this.source).function).apply(obj);
            default:
                return ((NullableFunction) ((MappedRandomAccessList) this.source).function).apply(obj);
        }
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return ((ListIterator) this.backingIterator).hasPrevious();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return ((ListIterator) this.backingIterator).nextIndex();
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        // Backward steps apply the same mapping that transform applies going forward, so both
        // directions give the same mapped elements.
        Object previous = ((ListIterator) this.backingIterator).previous();
        switch (this.mode) {
            case 0:
                return ((NullableFunction) ((MappedSequentialList) this.source).function).apply(previous);
            default:
                return ((NullableFunction) ((MappedRandomAccessList) this.source).function).apply(previous);
        }
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return ((ListIterator) this.backingIterator).previousIndex();
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
