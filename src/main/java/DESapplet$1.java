import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DESapplet$1
	implements ActionListener {

		/**
		 * Forwards action events to the applet's encrypt method.
		 */
		DESapplet$1(DESapplet applet) {
			this.applet = applet;
		}

	public void actionPerformed(ActionEvent e) {
		applet.encrypt();
	}

	final DESapplet applet;
}
