package net.melrolor.grapher;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.JPanel;

import net.melrolor.phoenix.interpreter.InterpreterData;
import net.melrolor.phoenix.interpreter.exceptions.PhoenixRuntimeException;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.runner.InteractivePhoenixEnvironment;

/**
 * Plots every function over a fixed window of -10..10 on both axes.
 */
public class GraphPanel extends JPanel {
	
	private double xMax = 10, xMin = -10, xScale = 1;
	private double yMax = 10, yMin = -10, yScale = 1;
	
	private static final Color BACKGROUND = Color.WHITE;
	private static final Color AXES = Color.GRAY;
	private static final Color[] FUNC_COLORS = new Color [] {
		Color.RED,
		Color.BLUE,
		Color.GREEN,
		Color.CYAN,
		Color.PINK,
		Color.ORANGE,
		Color.MAGENTA,
		Color.YELLOW,
		Color.GRAY
	};

	private static final long serialVersionUID = 1L;
	
	private ArrayList<GraphFunction> functions = new ArrayList<GraphFunction>();
	/**
	 * One interpreter is shared by all functions. Each evaluation overwrites its globals x and y.
	 */
	private InteractivePhoenixEnvironment phxEnv = new InteractivePhoenixEnvironment(false);
	
	public GraphPanel(ArrayList<GraphFunction> functions) {
		this.functions = functions;
		
		phxEnv.addModule(new GrapherPhoenixModule());
		phxEnv.setOutputStream(null); // Suppress interpreter output
		// The globals are declared once, so the later plain "x = ..." and "y = ..." assignments
		// update them.
		phxEnv.runCode("global num x = 0");
		phxEnv.runCode("global num y = 0");
	}
	
	public void paint(Graphics g) {
		// Clear the screen
		g.clearRect(0, 0, getWidth(), getHeight());
		
		// Set background color
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// Draw Axes
		drawAxes(g);
		
		// Draw each function
		int index = 0;
		for (GraphFunction f : functions) {
			// Colors cycle, so the tenth function reuses red.
			g.setColor(FUNC_COLORS[index % FUNC_COLORS.length]);
			// The error flag is recomputed on each paint from whether drawing succeeded.
			f.setError(!drawGraph(g, f));
			index++;
		}
	}
	
	public void drawAxes(Graphics g) {
		// Draw Axes
		g.setColor(AXES);
		
		// Check if 0 can be drawn on the x axis
		if (xMin <= 0 && xMax >= 0) {
			// There is 0 on the x axis, so draw the y axis
			int x0 = xToPixel(0);
			g.drawLine(x0, 0, x0, getHeight());

			// Draw appropriate ticks on the y axis
			double yTickStart = yMin - (yMin % yScale);
			// Java % keeps the dividend's sign, so yMin -10.5 with scale 1 gives a start of -10.5
			// - (-0.5) = -10.0.
			double yTickEnd = yMax + (yMax % yScale);
			
			for (double tick = yTickStart; tick <= yTickEnd; tick += yScale) {
				int tickPixel = yToPixel(tick);
				// Draw a 10 pixel wide tick
				g.drawLine(x0 - 5, tickPixel, x0 + 5, tickPixel);
			}
		}
		
		// Check if 0 can be drawn on the y axis
		if (yMin <= 0 && yMax >= 0) {
			// There is 0 on the y axis, so draw the x axis
			int y0 = yToPixel(0);
			g.drawLine(0, y0, getWidth(), y0);

			// Draw appropriate ticks on the x axis
			double xTickStart = xMin - (xMin % xScale);
			double xTickEnd = xMax + (xMax % xScale);
			
			for (double tick = xTickStart; tick <= xTickEnd; tick += xScale) {
				int tickPixel = xToPixel(tick);
				// Draw a 10 pixel wide tick
				g.drawLine(tickPixel, y0 - 5, tickPixel, y0 + 5);
			}
		}
	}
	
	/**
	 * Draws the graph.
	 * @param g the Graphics to draw on
	 * @param function the function whose graph will be drawn
	 * @return whether or not the graph could be drawn without errors
	 */
	public boolean drawGraph(Graphics g, GraphFunction function) {
		String code = function.getFunctionCode();
		// Empty code counts as an error, so a newly added function is labeled "(E) y=".
		if (code == null || code.trim().isEmpty()) {
			return false;
		}
		
		// Enable anti-aliasing for nicer, less sawed graphs
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(
			    RenderingHints.KEY_ANTIALIASING,
			    RenderingHints.VALUE_ANTIALIAS_ON);
		
		double lastX = Double.NaN;
		double lastY = Double.NaN;
		// Samples every second pixel from -1 through the width. With width 800, i=-1 gives x =
		// -1/800*20-10 = -10.025, so the curve reaches both edges.
		for (int i = -1; i < getWidth() + 1; i += 2) {
			 // Draw every second pixel
			double x = pixelToX(i);
			
			// Evaluate f(x)
			double y = 0;
			
			// Set the x variable in the phoenix environment
			phxEnv.runCode("x = " + x);
			
			try {
				// Get the value of y (after running it through phoenix). The interpreter reports
				// an error itself and records it, so a new recorded error is thrown on here.
				PhoenixRuntimeException lastError = InterpreterData.ERROR;
				phxEnv.runCode("y = " + code);
				if (InterpreterData.ERROR != lastError)
					throw InterpreterData.ERROR;
				// Reads y back from the environment's variable table after the assignment.
				y = ((NumberVariable) phxEnv.getVAT().getLast().get("y")).value();
			} catch(PhoenixRuntimeException e) {
				e.printErrorMessage();
				
				// The first evaluation failure abandons the curve, though segments already drawn
				// stay on screen.
				return false;
			}
			
			// Check if current or last x or y value is out of bounds
			boolean lastInBounds = (lastX >= xMin && lastX <= xMax) ? (lastY >= yMin && lastY <= yMax) : false;
			boolean inBounds = (x >= xMin && x <= xMax) ? (y >= yMin && y <= yMax) : false;
			
			// A segment is drawn when either end is visible, so the curve runs to the window edge.
			// A NaN previous point only occurs at the start, or after an undefined value, and it
			// breaks the line there.
			if (!Double.isNaN(lastX) && !Double.isNaN(lastY)) {
				// Draw the line if in bounds
				if (lastInBounds || inBounds)
					g2d.drawLine(xToPixel(lastX), yToPixel(lastY), xToPixel(x), yToPixel(y));
			} else {
				// No last line, only plot if in bounds
				if (inBounds)
					g2d.drawLine(xToPixel(x), yToPixel(y), xToPixel(x), yToPixel(y));
			}

			lastX = x;
			lastY = y;
		}
		
		return true;
	}

	/*
	 * Conversion functions
	 */
	public int xToPixel(double x) {
		// With width 800, x=0 maps to (0+10)/20*800 = 400.
		return (int) (
				(x-xMin)/(xMax-xMin)
				*getWidth()
		);
	}
	
	public int yToPixel(double y) {
		// Screen y grows downward, so the value is flipped: y=10 maps to 0 and y=-10 maps to the
		// height.
		return getHeight() - (int) (
				(y-yMin)/(yMax-yMin)
				*getHeight()
		);
	}
	
	public double pixelToX(int pixel) {
		return ((double)pixel/getWidth())
		*(xMax-xMin)+xMin;
	}
	
	public double pixelToY(int pixel) {
		// Same flip as yToPixel, in reverse.
		pixel = getHeight() - pixel;
		return ((double)pixel/getHeight())
		*(yMax-yMin)+yMin;
	}
		
}
