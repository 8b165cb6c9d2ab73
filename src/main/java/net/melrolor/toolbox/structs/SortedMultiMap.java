package net.melrolor.toolbox.structs;

import java.util.Comparator;

/**
 * A MultiMap whose keys stay ordered by comparator(), or by natural ordering when that is null.
 * The range methods select by key, and all values under a selected key come with it.
 */
public interface SortedMultiMap<K, V> extends MultiMap<K, V> {

	/**
	 * Returns the comparator used to order the keys in this map, or null if this
	 * map uses the natural ordering of its keys.
	 */
	public Comparator<? super K> comparator();

	/**
	 * Returns the first (lowest) key currently in this sorted map.
	 */
	public K firstKey();

	/**
	 * Returns a map of the portion of this sorted map whose keys are strictly less
	 * than toKey.
	 */
	public SortedMultiMap<K, V> headMap(K toKey);

	/**
	 * Returns the last (highest) key currently in this sorted map.
	 */
	public K lastKey();

	/**
	 * Returns a map of the portion of this sorted map whose keys range from
	 * fromKey, inclusive, to toKey, exclusive. (If fromKey and toKey are equal, the
	 * returned sorted map is empty.)
	 */
	public SortedMultiMap<K, V> subMap(K fromKey, K toKey);

	/**
	 * Returns a map of the portion of this sorted map whose keys are greater than
	 * or equal to fromKey.
	 */
	public SortedMultiMap<K, V> tailMap(K fromKey);

}
