package lib.collection;

/**
 * util.collection.IntKeyedMap under the package some packets import.
 */
public class IntKeyedMap<T> extends util.collection.IntKeyedMap<T> {
}
