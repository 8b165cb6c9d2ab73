/*
 * Keeps each key's values in its own HashSet inside a TreeMap, so keys stay sorted by natural
 * order or a given comparator while each key gathers distinct values. put and putAll create a
 * key's set on first use, and remove(key, value) drops a key once its set empties. get and
 * entrySet hand out the map's live sets, while headMap, subMap and tailMap build detached copies
 * with the same comparator.
 */
package net.melrolor.toolbox.structs;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TreeMultiMap<K, V> implements SortedMultiMap<K, V> {

	private TreeMap<K, HashSet<V>> map;

	public TreeMultiMap() {
		map = new TreeMap<K, HashSet<V>>();
	}

	public TreeMultiMap(Comparator<? super K> c) {
		map = new TreeMap<K, HashSet<V>>(c);
	}

	/**
	 * Construct a MultiMap from {@link Map}. This constructor is loose in that
	 * descriptions of Map's interface do not indicate if it supports multiple
	 * values.
	 */
	public TreeMultiMap(Map<? extends K, ? extends V> m) {
		// Uses natural key ordering whatever the source map's order, and each key starts with a
		// one-value set.
		map = new TreeMap<K, HashSet<V>>();

		for (Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
			HashSet<V> values = new HashSet<V>();
			values.add(entry.getValue());

			map.put(entry.getKey(), values);
		}
	}

	/**
	 * Copy constructor
	 */
	public TreeMultiMap(MultiMap<? extends K, ? extends V> mm) {
		map = new TreeMap<K, HashSet<V>>();

		for (MultiMap.Entry<? extends K, ? extends V> entry : mm.entrySet()) {
			HashSet<V> values = new HashSet<V>();
			// Copies the values so this map never shares a set with mm.
			values.addAll(entry.getValues());
			map.put(entry.getKey(), values);
		}
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public Comparator<? super K> comparator() {
		return map.comparator();
	}

	@Override
	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	@Override
	public boolean containsValue(V value) {
		// Scans every key's set in turn, after entrySet has built a fresh set of entries.
		for (MultiMap.Entry<K, V> entry : entrySet()) {
			if (entry.getValues().contains(value)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Set<MultiMap.Entry<K, V>> entrySet() {
		Set<MultiMap.Entry<K, V>> entries = new HashSet<>();

		// Each entry wraps the live set from get, so edits through getValues change this map,
		// while setValues only rebinds the entry.
		for (K key : keySet())
			entries.add(new Entry<K, V>(key, get(key)));

		return entries;
	}

	@Override
	public Set<V> get(K key) {
		// Returns the stored set itself, not a copy, or null for an absent key.
		return map.get(key);
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		return map.keySet();
	}

	@Override
	public void put(K key, V value) {
		// HashSet ignores duplicates: put("a", 1) twice leaves "a" mapped to {1}.
		map.computeIfAbsent(key, k -> new HashSet<V>()).add(value);
	}

	@Override
	public void putAll(K key, Collection<? extends V> values) {
		// An empty collection still creates an empty set, so the key then counts in size and
		// containsKey.
		map.computeIfAbsent(key, k -> new HashSet<V>()).addAll(values);
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		for (Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public void putAll(MultiMap<? extends K, ? extends V> mm) {
		for (MultiMap.Entry<? extends K, ? extends V> entry : mm.entrySet()) {
			putAll(entry.getKey(), entry.getValues());
		}
	}

	@Override
	public Set<V> remove(K key) {
		return map.remove(key);
	}

	@Override
	public void remove(K key, V value) {
		// Without this check, map.get(key) below would return null and throw.
		if (!map.containsKey(key))
			return;
		map.get(key).remove(value);

		// Removing the last value drops the key: {a:{1}} minus (a, 1) gives size 0.
		if (map.get(key).isEmpty())
			map.remove(key);
	}

	@Override
	public int size() {
		// Counts keys, not values: {a:{1,2}, b:{3}} gives 2.
		return map.size();
	}

	@Override
	public Collection<V> values() {
		// A value held under two keys appears once in the result.
		Set<V> rVal = new HashSet<V>();
		for (Map.Entry<K, HashSet<V>> entry : map.entrySet()) {
			rVal.addAll(entry.getValue());
		}

		return rVal;
	}

	private class Entry<K, V> implements MultiMap.Entry<K, V> {

		private K key;
		private Set<V> values;

		public Entry(K key, Set<V> values) {
			this.key = key;
			this.values = values;
		}

		public K getKey() {
			return key;
		}

		public Set<V> getValues() {
			return values;
		}

		public Set<V> setValues(Set<V> values) {
			// The old set is copied before the entry's reference is replaced.
			Set<V> old = new HashSet<V>(this.values);
			this.values = values;
			return old;
		}

	}

	@Override
	public K firstKey() {
		return map.firstKey();
	}

	@Override
	public SortedMultiMap<K, V> headMap(K toKey) {
		// Returns a copy with its own value sets and this map's key ordering. Later changes do not
		// flow between the two maps in either direction.
		TreeMultiMap<K, V> rVal = new TreeMultiMap<K, V>(map.comparator());

		for (Map.Entry<K, HashSet<V>> entry : map.headMap(toKey).entrySet()) {
			rVal.putAll(entry.getKey(), entry.getValue());
		}

		return rVal;
	}

	@Override
	public K lastKey() {
		return map.lastKey();
	}

	@Override
	public SortedMultiMap<K, V> subMap(K fromKey, K toKey) {
		// Includes fromKey and excludes toKey, copied like headMap.
		TreeMultiMap<K, V> rVal = new TreeMultiMap<K, V>(map.comparator());

		for (Map.Entry<K, HashSet<V>> entry : map.subMap(fromKey, toKey).entrySet()) {
			rVal.putAll(entry.getKey(), entry.getValue());
		}

		return rVal;
	}

	@Override
	public SortedMultiMap<K, V> tailMap(K fromKey) {
		TreeMultiMap<K, V> rVal = new TreeMultiMap<K, V>(map.comparator());

		for (Map.Entry<K, HashSet<V>> entry : map.tailMap(fromKey).entrySet()) {
			rVal.putAll(entry.getKey(), entry.getValue());
		}

		return rVal;
	}

}
