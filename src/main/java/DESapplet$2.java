import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DESapplet$2
	implements ChangeListener {

		/**
		 * Forwards change events to the applet's encrypt method.
		 */
		DESapplet$2(DESapplet applet) {
			this.applet = applet;
		}

	public void stateChanged(ChangeEvent e) {
		applet.encrypt();
	}

	final DESapplet applet;
}
