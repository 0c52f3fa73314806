package pool;

/**
 * A ring of arrays of one element type: a writer stores each filled array at writeIndex and a
 * reader takes them out at readIndex; an empty slot is null.
 */
public final class ArrayPool {
    public Class<?> type;
    public Object[] items;
    public int readIndex;
    public int writeIndex;
}
