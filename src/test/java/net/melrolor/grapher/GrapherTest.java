/*
 * Tests the grapher end to end. GraphPanel paints a list of GraphFunctions into an offscreen
 * image, the grapher module's root function runs through an interactive environment, and
 * GraphFrame's buttons and text field are driven on the Swing event thread. The paint helper
 * renders a 400 by 300 panel and counts pixels of exact colours, and find walks a component tree
 * to reach widgets. Failing functions are expected to show an "(E)" prefix in their string form,
 * and the last failure is read back from the shared InterpreterData.ERROR.
 */
package net.melrolor.grapher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import net.melrolor.phoenix.interpreter.InterpreterData;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.runner.InteractivePhoenixEnvironment;

public class GrapherTest {

	private static GraphFunction function(String code) {
		GraphFunction f = new GraphFunction();
		f.setFunctionCode(code);
		return f;
	}

	/**
	 * Paints the panel and counts the pixels of each colour.
	 */
	private static int[] paint(GraphPanel panel, Color... colors) {
		// A pixel counts only on an exact RGB match, so blended edge pixels count toward no
		// colour. Called with no colours, the helper only paints and returns an empty array.
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		// The panel is sized to the image so its whole area is drawn into it.
		panel.setSize(400, 300);
		panel.paint(image.getGraphics());
		int[] counts = new int[colors.length];
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 300; y++) {
				for (int c = 0; c < colors.length; c++) {
					if (image.getRGB(x, y) == colors[c].getRGB()) {
						counts[c]++;
					}
				}
			}
		}
		return counts;
	}

	@Test
	public void panelDrawsWorkingFunctionsAndFlagsFailingOnes() {
		ArrayList<GraphFunction> functions = new ArrayList<GraphFunction>(Arrays.asList(
				function("sin(x)*3"), function(""), function("foo(x"), function("(x)factorial")));
		// System.out is swapped for a buffer so the test can check that building and painting the
		// panel print nothing. The finally block puts the console back even if either step throws.
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		GraphPanel panel;
		int[] counts;
		try {
			panel = new GraphPanel(functions);
			counts = paint(panel, Color.RED, Color.BLUE, Color.GREEN, Color.CYAN);
		} finally {
			System.setOut(console);
		}
		assertEquals("", out.toString());
		// Only the first function can be drawn, so red pixels are taken as its curve. Since blue,
		// green and cyan count zero, the three failing functions draw nothing.
		assertTrue("red pixels: " + counts[0], counts[0] > 20);
		assertEquals("[0, 0, 0]", Arrays.toString(Arrays.copyOfRange(counts, 1, 4)));
		assertEquals("[y=sin(x)*3, (E) y=, (E) y=foo(x, (E) y=(x)factorial]", functions.toString());
		// The factorial failure is the last one met, so its brief message is what
		// InterpreterData.ERROR holds after painting.
		assertEquals("Argument to factorial must be a non negative integer.",
				InterpreterData.ERROR.getBriefMessage());
	}

	@Test
	public void oddRootsOfNegativeNumbers() {
		InteractivePhoenixEnvironment env = new InteractivePhoenixEnvironment(false);
		env.addModule(new GrapherPhoenixModule());
		// The root index goes on the left and the radicand on the right. An odd index of a
		// negative number is expected to give the real root, -2 here.
		env.runCode("global num y = (3)root(-8)");
		// A global declaration lands in the last table of the VAT.
		assertEquals(-2, ((NumberVariable) env.getVAT().getLast().get("y")).value(), 1e-9);
	}

	/**
	 * Searches depth first and returns the first match in component order. A null text matches any
	 * instance of the type. A non-null text casts the match to AbstractButton, so text may only be
	 * used with button types.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void windowAddsGraphsAndRemovesFunctions() throws Exception {
		GraphFrame[] frame = new GraphFrame[1];
		// The frame is built on the event thread. The one-element array lets the lambda hand it
		// back, because a lambda may only assign to array slots, not to locals.
		SwingUtilities.invokeAndWait(() -> frame[0] = new GraphFrame());
		try {
			JList<?> list = find(frame[0], JList.class, null);
			JTextField field = find(frame[0], JTextField.class, null);
			GraphPanel panel = find(frame[0], GraphPanel.class, null);
			// Both entries are added in one event-thread task. The first is applied with the
			// "Graph" button. The second is applied by firing the field's action event, which is
			// expected to act the same way.
			SwingUtilities.invokeAndWait(() -> {
				find(frame[0], AbstractButton.class, "+").doClick();
				field.setText("x^2/4");
				find(frame[0], AbstractButton.class, "Graph").doClick();
				find(frame[0], AbstractButton.class, "+").doClick();
				field.setText("bar(x)");
				field.postActionEvent();
			});
			// The list strings are checked only after a paint, as in the panel test, where the
			// "(E)" marks appear after drawing.
			SwingUtilities.invokeAndWait(() -> paint(panel));
			assertEquals("y=x^2/4", list.getModel().getElementAt(0).toString());
			assertEquals("(E) y=bar(x)", list.getModel().getElementAt(1).toString());
			SwingUtilities.invokeAndWait(() -> {
				// Selecting index 0 and clicking "-" removes the selected function, leaving only
				// bar(x).
				list.setSelectedIndex(0);
				find(frame[0], AbstractButton.class, "-").doClick();
			});
			assertEquals(1, list.getModel().getSize());
			assertEquals("(E) y=bar(x)", list.getModel().getElementAt(0).toString());
		} finally {
			// Disposing in finally, on the event thread, closes the window even when an assertion
			// fails.
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}
}
