package common;

/**
 * A constant that is written and read under a string key.
 */
public interface KeyedValue {
    String getKey();
}
