package net.melrolor.toolbox.structs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Data structure that behaves much like a Queue in that elements can be added
 * in arbitrary order but when <i>removed</i> are done so in such a manner that
 * there is no <i>apparent</i> pattern. Adding and removing from a random bag
 * should operate in <i>O(1)</i> time-complexity.
 *
 * @param <E>
 *            Any Java Object that can be added as an {@link Object}.
 */
public class RandomBag<E> implements Collection<E> {

	/**
	 * Storage order is the removal order read backwards. remove() always takes the last slot, and
	 * each add moves a random element into that slot.
	 */
	private List<E> bag;

	/**
	 * Creates a RandomBag with an initial capacity of 10 objects.
	 */
	public RandomBag() {
		this.bag = new ArrayList<>();
	}

	/**
	 * Create an initial RandomBag with room for a fixed number of elements
	 */
	public RandomBag(int initialCapacity) {
		this.bag = new ArrayList<>(initialCapacity);
	}

	/**
	 * Create a RandomBag from an existing Collection
	 */
	public RandomBag(Collection<? extends E> c) {
		this.bag = new ArrayList<>();
		for (E e : c) {
			// Goes through add so that each copied element is swapped in like any other.
			this.add(e);
		}
	}

	@Override
	public boolean add(E e) {
		boolean rval = this.bag.add(e);
		// Without this swap the new element would stay at the end, and items would come out last
		// in, first out.
		this.swap();

		return rval;
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		for (E e : c) {
			this.add(e);
		}

		return !c.isEmpty();
	}

	@Override
	public void clear() {
		bag.clear();
	}

	@Override
	public boolean contains(Object o) {
		return this.bag.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return bag.containsAll(c);
	}

	@Override
	public boolean isEmpty() {
		return bag.isEmpty();
	}

	@Override
	public Iterator<E> iterator() {

		// Walks storage order, which is the reverse of the order remove() would give. Removing
		// through the iterator is refused.
		return new Iterator<E>() {

			private Iterator<E> itr;
			{
				itr = bag.iterator();
			}

			@Override
			public boolean hasNext() {
				return itr.hasNext();
			}

			@Override
			public E next() {
				return itr.next();
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException("Cannot remove from a random bag iterator");
			}
		};
	}

	/**
	 * Removes and returns the last item of the bag. Since every add swaps the new
	 * item with a random one, the items come out in no apparent order.
	 * 
	 * @return an item from the bag
	 */
	public E remove() {
		// Throws IndexOutOfBoundsException when the bag is empty.
		return bag.remove(bag.size() - 1);
	}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException("Cannot remove specified items from a random bag");
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException("Cannot remove specified items from a random bag");
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException(
				"retainAll(Collection<?>) method not supported for a random bag");
	}

	@Override
	public int size() {
		return bag.size();
	}

	@Override
	public Object[] toArray() {
		return bag.toArray();
	}

	@SuppressWarnings("hiding")
	@Override
	public <T> T[] toArray(T[] a) {
		return bag.toArray(a);
	}

	/**
	 * Swap the last element with a random element in the list to accomplish a
	 * random ordering.
	 */
	private void swap() {
		// Math.random() is below 1, so index lies in [0, size - 1]; with 5 elements it is 0 to 4,
		// and the new element may stay where it is. With one element the swap does nothing.
		final int index = (int) (Math.random() * bag.size());
		final int last = bag.size() - 1;

		E temp = bag.get(index);

		bag.set(index, bag.get(last));
		bag.set(last, temp);
	}
}
