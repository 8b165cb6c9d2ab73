/*
 * Tests the toolbox utilities: base conversion and combinatorics in Numbers, the ordered multimap
 * TreeMultiMap and its views, RandomBag's removal order, and JCenteredFrame's placement around a
 * component, a window or the screen. The frame test runs on the Swing event thread and needs a
 * display.
 */
package net.melrolor.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import net.melrolor.toolbox.gui.JCenteredFrame;
import net.melrolor.toolbox.math.Numbers;
import net.melrolor.toolbox.structs.RandomBag;
import net.melrolor.toolbox.structs.SortedMultiMap;
import net.melrolor.toolbox.structs.TreeMultiMap;

public class ToolboxTest {

	@Test
	public void numbers() {
		assertEquals("FF", Numbers.toBase(255, 16));
		// A leading minus gives a negative result.
		assertEquals(-255, Numbers.toBase10("-FF", 16));
		assertEquals("1000", Numbers.convBase("8", 10, 2));
		assertEquals(120, Numbers.factorial(5));
		// For example, 9C5 = 126, 9P5 = 9*8*7*6*5 = 15120, and pascal(4) is the row 1 4 6 4 1.
		// toDigits lists the most significant digit first.
		assertEquals(126, Numbers.nCr(9, 5));
		assertEquals(15120, Numbers.nPr(9, 5));
		assertArrayEquals(new int[] { 3, 0, 5 }, Numbers.toDigits(305));
		assertArrayEquals(new long[] { 1, 4, 6, 4, 1 }, Numbers.pascal(4));
	}

	@Test
	public void digitsInABaseAtExactPowers() {
		// Exact powers are checked against their neighbours. 125 = 5^3 is 1000 in base 5, so it
		// has four digits. Likewise 216 = 6^3 and 3375 = 15^3. 124 is 444 in base 5, which is
		// three digits.
		assertEquals(4, Numbers.nDigits(125, 5));
		assertEquals(4, Numbers.nDigits(216, 6));
		assertEquals(4, Numbers.nDigits(3375, 15));
		assertEquals(3, Numbers.nDigits(124, 5));
		assertEquals(1, Numbers.nDigits(1, 2));
	}

	@Test
	public void multiMapKeepsValuesUnderKeysInOrder() {
		TreeMultiMap<String, Integer> map = new TreeMultiMap<String, Integer>();
		map.put("b", 1);
		map.put("b", 2);
		map.put("a", 3);
		assertEquals("[a, b]", map.keySet().toString());
		assertEquals("[1, 2]", map.get("b").toString());
		// Removing the last value under a key drops the key. Removing from a key that is absent
		// changes nothing and throws nothing.
		map.remove("b", 1);
		map.remove("b", 2);
		assertEquals("[a]", map.keySet().toString());
		map.remove("z", 1);
		assertEquals("[a]", map.keySet().toString());
	}

	@Test
	public void multiMapViewsKeepTheComparator() {
		TreeMultiMap<String, Integer> reversed = new TreeMultiMap<String, Integer>(Comparator.reverseOrder());
		for (String key : Arrays.asList("a", "b", "c", "d")) {
			reversed.put(key, 1);
		}
		// The views follow the reversed order. headMap("b") holds the keys before b, which are d
		// and c. subMap("c", "a") includes c and excludes a. tailMap("b") starts at b.
		assertEquals("[d, c]", reversed.headMap("b").keySet().toString());
		assertEquals("[c, b]", reversed.subMap("c", "a").keySet().toString());
		assertEquals("[b, a]", reversed.tailMap("b").keySet().toString());

		TreeMultiMap<String, Integer> anyCase = new TreeMultiMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
		anyCase.put("Apple", 1);
		anyCase.put("banana", 2);
		// A tail view keeps the case-insensitive comparator, so "APPLE" finds "Apple".
		SortedMultiMap<String, Integer> tail = anyCase.tailMap("A");
		assertTrue(tail.containsKey("APPLE"));
		assertEquals(String.CASE_INSENSITIVE_ORDER, tail.comparator());
	}

	@Test
	public void randomBagRemovesInNoFixedOrder() {
		int firstOutFirst = 0, lastOutFirst = 0;
		// Each of the 200 rounds uses a fresh bag holding first and last. If removal is uniform,
		// one of them never coming out first has a chance of 2 in 2^200.
		for (int i = 0; i < 200; i++) {
			RandomBag<String> bag = new RandomBag<String>(Arrays.asList("first", "last"));
			String out = bag.remove();
			if (out.equals("first")) {
				firstOutFirst++;
			} else {
				lastOutFirst++;
			}
			assertEquals(1, bag.size());
		}
		assertTrue("first out first: " + firstOutFirst, firstOutFirst > 0 && lastOutFirst > 0);
	}

	/**
	 * The centre is truncated to whole pixels, and only centres are compared, never full bounds.
	 */
	private static Point center(Rectangle r) {
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	@Test
	public void centeredFrame() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JFrame window = new JFrame();
			JPanel left = new JPanel(), right = new JPanel();
			left.setPreferredSize(new Dimension(300, 200));
			right.setPreferredSize(new Dimension(200, 200));
			// The two panels sit side by side, so the right one's centre differs from the
			// window's.
			window.add("West", left);
			window.add("East", right);
			window.pack();
			window.setLocation(50, 40);

			JPanel unshown = new JPanel();
			unshown.setBounds(10, 20, 100, 60);
			// A panel that is not shown is placed by its own bounds (10, 20, 100, 60), whose
			// centre is (60, 50). The new frame is centred on that point.
			assertEquals(new Point(60, 50), center(new JCenteredFrame(unshown, 20, 20).getBounds()));

			window.setVisible(true);
			try {
				// Once the window is visible, the right panel's centre is taken from its position
				// on screen.
				Rectangle onScreen = new Rectangle(right.getLocationOnScreen(), right.getSize());
				assertEquals(center(onScreen), center(new JCenteredFrame("c", right, 100, 50).getBounds()));
				assertEquals(center(window.getBounds()), center(new JCenteredFrame(window, 100, 50).getBounds()));
				// The constructor without a target centres the frame on the screen.
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				assertEquals(new Point(screen.width / 2, screen.height / 2),
						center(new JCenteredFrame(100, 50).getBounds()));
			} finally {
				// Disposing in finally closes the window even when an assertion fails.
				window.dispose();
			}
		});
	}
}
