package net.melrolor.toolbox.structs;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Maps each key to a set of values rather than to one value. Because the values form a set,
 * putting the same key-value pair twice keeps only one copy. The put methods add to a key's
 * existing set instead of replacing it. size() counts keys, not pairs, so a key holding three
 * values counts once. get returns null for an absent key, not an empty set. Each entry pairs a key
 * with its whole set of values.
 */
public interface MultiMap<K, V> {

	/**
	 * Removes all of the mappings from this map (optional operation).
	 */
	public void clear();

	/**
	 * Returns true if this map contains a mapping for the specified key. More
	 * formally, returns true if and only if this map contains a mapping for a key k
	 * such that (key==null ? k==null : key.equals(k)). (There can be at most one
	 * such mapping.)
	 */
	public boolean containsKey(K key);

	/**
	 * Returns true if this map maps one or more keys to the specified value. More
	 * formally, returns true if and only if this map contains at least one mapping
	 * to a value v such that (value==null ? v==null : value.equals(v)). This
	 * operation will probably require time linear in the map size for most
	 * implementations of the Map interface.
	 */
	public boolean containsValue(V value);

	/**
	 * Returns a set of the mappings contained in this map. Each element in the
	 * returned set is a MultiMap.Entry.
	 */
	public Set<Entry<K, V>> entrySet();

	/**
	 * Returns the set of values to which the specified key is mapped, or null if
	 * this map contains no mapping for the key.
	 */
	public Set<V> get(K key);

	/**
	 * Returns true if this map contains no key-value mappings.
	 */
	public boolean isEmpty();

	/**
	 * Returns a set view of the keys contained in this map. The set is backed by
	 * the map, so changes to the map are reflected in the set, and vice-versa. If
	 * the map is modified while an iteration over the set is in progress (except
	 * through the iterator's own remove operation), the results of the iteration
	 * are undefined. The set supports element removal, which removes the
	 * corresponding mapping from the map, via the Iterator.remove, Set.remove,
	 * removeAll, retainAll, and clear operations. It does not support the add or
	 * addAll operations.
	 */
	public Set<K> keySet();

	/**
	 * Adds to the set of values assigned to the key in the map.
	 */
	public void put(K key, V value);

	/**
	 * Puts all the to-values in the given collection under the given key.
	 */
	public void putAll(K from, Collection<? extends V> to);

	/**
	 * Copies all of the mappings from the specified map to this map (optional
	 * operation).
	 */
	public void putAll(Map<? extends K, ? extends V> m);

	/**
	 * Copies all of the mappings from the specified multimap to this map (optional
	 * operation).
	 */
	public void putAll(MultiMap<? extends K, ? extends V> mm);

	/**
	 * Removes the mapping for this key from this map if present (optional
	 * operation).
	 */
	public Set<V> remove(K key);

	/**
	 * Removes the value from the set of values mapped to this key (optional
	 * operation).
	 */
	public void remove(K key, V value);

	/**
	 * Returns the number of keys in this map.
	 */
	public int size();

	/**
	 * Returns a collection of the values contained in this map.
	 */
	public Collection<V> values();

	/**
	 * A key-value mapping from a key to a <b>set</b> of values.
	 * 
	 */
	public static interface Entry<K, V> {

		/**
		 * Returns the key corresponding to this entry.
		 */
		public K getKey();

		/**
		 * Returns the set of values corresponding to this entry.
		 */
		public Set<V> getValues();

		/**
		 * Replaces the set of values corresponding to this entry with the specified set
		 * of values (optional operation). Returns the old set of values corresponding
		 * to the entry.
		 */
		public Set<V> setValues(Set<V> values);

	}

}
