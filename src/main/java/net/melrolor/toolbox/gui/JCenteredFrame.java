package net.melrolor.toolbox.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Rectangle;

import javax.swing.JFrame;

/**
 * JCenteredFrame - a Frame whose position is set to be positioned relative to
 * another component or centered on the screen.
 * 
 * <p>
 * If a <code>JComponent</code> (i.e. a <i>parent</i>) is specified at
 * initialization using the constructor, the JCenteredFrame is centered on the
 * parent <code>JComponent</code> when it is constructed.
 * 
 * <p>
 * Note that checks are not made to ensure the frame remains on-screen. Thus, if
 * the parent <code>JComponent</code> appears torwards the periphery of the
 * screen, or if the <code>JCenteredFrame</code> is displayed using the
 * <i>centerOnScreen</i> method on initialization, and the frame is of a
 * considerable size, part of the frame may reside off-screen.
 * 
 */
public class JCenteredFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Read once when the frame is built, so later screen size changes are not seen. Field
	 * initializers run right after super(...) returns, so this is set before the constructor body
	 * calls center().
	 */
	private Dimension screen = this.getToolkit().getScreenSize();
	private Component frameParent = null;

	public JCenteredFrame() {}

	public JCenteredFrame(GraphicsConfiguration gc) {
		super(gc);
	}

	public JCenteredFrame(String title) throws HeadlessException {
		super(title);
	}

	public JCenteredFrame(String title, GraphicsConfiguration gc) {
		super(title, gc);
	}

	public JCenteredFrame(int width, int height) {
		this(null, null, null, width, height);
	}

	public JCenteredFrame(String title, int width, int height) {
		this(title, null, null, width, height);
	}

	public JCenteredFrame(String title, GraphicsConfiguration gc, int width, int height) {
		this(title, gc, null, width, height);
	}

	public JCenteredFrame(Component frameParent, int width, int height) {
		this(null, null, frameParent, width, height);
	}

	public JCenteredFrame(String title, Component frameParent, int width, int height) {
		this(title, null, frameParent, width, height);
	}

	/**
	 * Only the constructors taking width and height center the frame; the others keep the default
	 * position until center() is called after sizing.
	 */
	public JCenteredFrame(String title, GraphicsConfiguration gc, Component parent, int width,
			int height) {
		super(title, gc);

		this.setSize(width, height);
		this.frameParent = parent;

		this.center();
	}

	public void center() {
		if (frameParent == null)
			centerOnScreen();
		else
			centerOnParent();
	}

	public void centerOnParent() {
		// getBounds is relative to the parent's own container, so a showing parent's place is
		// taken on the screen. One not showing yet keeps its bounds.
		Rectangle bounds = frameParent.getBounds();
		if (frameParent.isShowing())
			bounds.setLocation(frameParent.getLocationOnScreen());
		this.setBounds(centerOn(bounds));
	}

	public void centerOnScreen() {
		this.setBounds(centerOn(new Rectangle(screen)));
	}

	private Rectangle centerOn(Rectangle pBounds) {
		int centerX = (int) (pBounds.getX() + pBounds.getWidth() / 2.0);
		int centerY = (int) (pBounds.getY() + pBounds.getHeight() / 2.0);
		// Halving rounds down. A 400-wide parent at x=100 has its center at 300, so a 201-wide
		// frame goes to x=200.
		return new Rectangle(centerX - (this.getWidth() / 2), centerY - (this.getHeight() / 2),
				this.getWidth(), this.getHeight());
	}

	public Component getFrameParent() {
		return frameParent;
	}

	public void setFrameParent(Component frameParent) {
		this.frameParent = frameParent;
	}

}
