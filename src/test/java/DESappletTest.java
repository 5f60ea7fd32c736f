import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Builds the applet as its host does (new, init(), in a frame) and drives it through the
 * components it shows.
 */
public class DESappletTest {

	@Before
	public void startApplet() {
		applet = new DESapplet();
		applet.init();
		frame = new JFrame();
		frame.add(applet);
		frame.setSize(800,650);
		frame.validate();
	}

	@After
	public void closeApplet() {
		frame.dispose();
	}

	@Test
	public void formIsASevenByTwoGrid() {
		Container form = label("Input Text:").getParent();
		int widestLabel = 0;
		for (int r = 0; r < 7; r++) {
			Component left = form.getComponent(2*r);
			Component right = form.getComponent(2*r + 1);
			assertEquals(form.getComponent(0).getX(), left.getX());
			assertEquals(form.getComponent(1).getX(), right.getX());
			widestLabel = Math.max(widestLabel, left.getWidth());
			if (r > 0) {
				int above = Math.max(form.getComponent(2*r - 2).getY() + form.getComponent(2*r - 2).getHeight(),
						form.getComponent(2*r - 1).getY() + form.getComponent(2*r - 1).getHeight());
				assertTrue(left.getY() >= above && right.getY() >= above);
			}
		}
		assertTrue(form.getComponent(1).getX() >= form.getComponent(0).getX() + widestLabel);
	}

	@Test
	public void enterAndTabChangeEncryptFromTheFields() {
		type("Hello World", "300");
		field(0).postActionEvent();
		String byEnter = row("Ciphertext:");
		assertFalse(byEnter.isEmpty());
		button("Encrypt").doClick();
		assertEquals(byEnter, row("Ciphertext:"));

		field(1).setText("abc");
		components(JTabbedPane.class).get(0).setSelectedIndex(1);
		assertEquals(KEY_ERROR, keyMessage());
		field(1).setText("300");
		field(1).postActionEvent();
		assertEquals(KEY_PROMPT, keyMessage());
	}

	private void type(String text, String key) {
		field(0).setText(text);
		field(1).setText(key);
	}

	private JTextField field(int index) {
		return components(JTextField.class).get(index);
	}

	private JButton button(String text) {
		for (JButton button : components(JButton.class))
			if (button.getText().equals(text))
				return button;
		throw new AssertionError("no button " + text);
	}

	private JLabel label(String text) {
		for (JLabel label : components(JLabel.class))
			if (label.getText().equals(text))
				return label;
		throw new AssertionError("no label " + text);
	}

	/**
	 * The text of the output cell beside a row's label.
	 */
	private String row(String name) {
		JLabel label = label(name);
		List<Component> cells = java.util.Arrays.asList(label.getParent().getComponents());
		return ((JLabel) cells.get(cells.indexOf(label) + 1)).getText();
	}

	private String keyMessage() {
		return ((JLabel) field(1).getParent().getComponent(1)).getText();
	}

	private <T> List<T> components(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(applet, type, found);
		return found;
	}

	private static <T> void collect(Container parent, Class<T> type, List<T> found) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				collect((Container) c, type, found);
		}
	}

	private static final String KEY_ERROR = "ERROR: Key not a number between 1 - 511";
	private static final String KEY_PROMPT = "Select a number 1 - 511";
	private DESapplet applet;
	private JFrame frame;
}
