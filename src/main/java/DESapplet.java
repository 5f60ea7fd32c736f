/*
 * Filters the input text down to letters and spaces, pairs the characters into 12-bit blocks of
 * two 6-bit codes, and runs each block through a two-round Feistel cipher keyed by a number from 1
 * to 511. It shows the plaintext, its bits, the blocks and the ciphertext as text. The Encrypt
 * button, Enter in either field and a tab change all reach actionPerformed, which reads the key
 * through checkKey and rebuilds pt and msgblocks. Reset, Prev and Next then step currMsg through
 * msgblocks two entries at a time and hand each packed pair to the FeistelPanel, which redraws the
 * rounds. initComponents must have run before any of these events, since they use the fields it
 * fills.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class DESapplet extends JApplet implements ActionListener {


	public void init() {
		initComponents();
	}
	

	private void initComponents() {
		jLabel1 = new JLabel();
		jLabel1.setText("Input Text:");
		jLabel2 = new JLabel();
		jLabel2.setText("Key:");
		jLabel2a = new JLabel();
		jLabel2a.setText("Select a number 1 - 511");
		jLabel4 = new JLabel();
		jLabel4.setText("PlainText:");
		jLabel4a = new JLabel();
		jLabel4a.setText("");
		jLabel5 = new JLabel();
		jLabel5.setText("Bitstream:");
		jLabel5a = new JLabel();
		jLabel5a.setText("");
		jLabel6 = new JLabel();
		jLabel6.setText("Msg Blocks:");
		jLabel6a = new JLabel();
		jLabel6a.setText("");
		jLabel7 = new JLabel();
		jLabel7.setText("Ciphertext:");
		jLabel7a = new JLabel();
		jLabel7a.setText("");
				
		jTextField1 = new JTextField(100);
		jTextField1.setMaximumSize(new Dimension(1000,20));
		jTextField1.setPreferredSize(new Dimension(400,20));
		jTextField2 = new JTextField(10);
		jTextField2.setText("");
		jTextField2.setMaximumSize(new Dimension(400,20));
		jTextField2.setPreferredSize(new Dimension(400,20));
		// Enter in either field encrypts, as the Encrypt button does.
		jTextField1.addActionListener(new DESapplet$1(this));
		jTextField2.addActionListener(new DESapplet$1(this));
		
		
		TopKeyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		TopKeyPanel.setMaximumSize(new Dimension(200,32));
		TopKeyPanel.setPreferredSize(new Dimension(200,32));
		TopKeyPanel.add(jTextField2);
		TopKeyPanel.add(jLabel2a);
		
		jButton1 = new JButton("Encrypt");
		jButton1.setMaximumSize(new Dimension(100,25));
		jButton1.setPreferredSize(new Dimension(100,25));
		jButton1.addActionListener(this);
		errLabel = new JLabel("");
		Button1Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		Button1Panel.setMaximumSize(new Dimension(200,32));
		Button1Panel.setPreferredSize(new Dimension(200,32));
		Button1Panel.add(jButton1);
		Button1Panel.add(errLabel);
		
		blankLabel1 = new JLabel(" ");
		
		blankLabel2 = new JLabel(" ");
		blankLabel3 = new JLabel(" ");
		blankLabel4 = new JLabel(" ");
		blankLabel5 = new JLabel(" ");
			
		// The content pane stacks the labelled grid above the tabbed pane, top to bottom.
		Container thisPane = getContentPane();
		BoxLayout TopBox = new BoxLayout(thisPane,BoxLayout.PAGE_AXIS);
		thisPane.setLayout(TopBox);
		
		TopPanel = new JPanel(new SpringLayout());
		TopPanel.add(jLabel1);
		TopPanel.add(jTextField1);
		TopPanel.add(jLabel2);
		TopPanel.add(TopKeyPanel);
		TopPanel.add(blankLabel1);
		TopPanel.add(Button1Panel);
		TopPanel.add(jLabel4);
		TopPanel.add(jLabel4a);
		TopPanel.add(jLabel5);
		TopPanel.add(jLabel5a);
		TopPanel.add(jLabel6);
		TopPanel.add(jLabel6a);
		TopPanel.add(jLabel7);
		TopPanel.add(jLabel7a);
		
		// The call asks for 7 rows by 2 columns, which matches the fourteen components added above
		// in label-then-value order; adding or removing a row means changing both.
		SpringUtilities.makeCompactGrid(TopPanel,7,2,6,6,6,6);
		
		add(TopPanel);
		
		BottomPane = new JTabbedPane();
		blankPanel = new JPanel();
		Fpanel = new FeistelPanel();
		// The untitled blank tab comes first, so the diagram stays hidden until the Feistel tab is
		// picked.
		BottomPane.addTab("",blankPanel);
		
		FeistPanel = new JPanel();
		BoxLayout InitLayout = new BoxLayout(FeistPanel, BoxLayout.PAGE_AXIS);
		FeistPanel.setLayout(InitLayout);
		FeistPanel.add(Fpanel);
		FeistButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		FeistButtonPanel.setMinimumSize(new Dimension(500,50));
		FeistButtonPanel.setMaximumSize(new Dimension(500,50));
		FeistButtonPanel.setPreferredSize(new Dimension(500,50));
		fButton1 = new JButton("Reset");
		// Reset, Prev and Next share this applet as listener and are told apart by their label
		// text, which a JButton uses as its default action command.
		fButton1.addActionListener(this);
		fButton2 = new JButton("Prev");
		fButton2.addActionListener(this);
		fButton3 = new JButton("Next");
		fButton3.addActionListener(this);
		FeistButtonPanel.add(fButton1);
		FeistButtonPanel.add(fButton2);
		FeistButtonPanel.add(fButton3);
		FeistPanel.add(FeistButtonPanel);
		
		BottomPane.addTab("Feistel",FeistPanel);
		// Switching tabs reruns Encrypt from the current fields, which also moves the step
		// position back to before the first pair.
		BottomPane.addChangeListener(new DESapplet$2(this));
		
		add(BottomPane);
	}
	
	/**
	 * Recomputes from the current fields, the work of the Encrypt button.
	 */
	public void encrypt() {
		// Builds an event with the Encrypt command so every caller goes through the same branch as
		// the button.
		actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Encrypt"));
	}

	public void actionPerformed(ActionEvent ev) {
		if (ev.getActionCommand().equals("Encrypt")) {
			pt = convertAlpha(jTextField1.getText());
			// -2 means no pair is shown yet: the first Next adds 2 and lands on index 0, and Prev
			// refuses while currMsg is not above 0.
			currMsg = -2;
			// Odd-length text gets a trailing space so every character has a partner; "ABC"
			// becomes "ABC " and gives two blocks.
			if (pt.length()%2 != 0)
				pt += " ";		
			if (checkKey() && pt.length() > 0){
				// For a 9-bit key, sk1 is bits 8 to 1 and sk2 is bits 7 to 0; key 300 (100101100)
				// gives sk1 150 (10010110) and sk2 44 (00101100). Both fit in 8 bits, so XOR with
				// the 8-bit expansion keeps every s-box index in 0 to 15.
				int sk1 = key >> 1; 	int sk2 = key & 0xFF;  // First two SubKeys
				String tmp = "";
				String bitstream = "";
				String blockstream = "";
				String ct = "";
				int blockcnt = 0;
				for (int i = 0; i < pt.length(); i++){
					tmp += pt.charAt(i) + "    ";
					String charbits = charBits(pt.charAt(i));
					bitstream += charbits + "  ";
					// Copies the 6 bits one at a time and puts two spaces after every 12, so each
					// group in the block line is one character pair.
					for (int j = 0; j < 6; j++){
						if (blockcnt%12 == 0 && blockcnt > 0)
							blockstream += "  ";
						blockcnt++;
						blockstream += charbits.charAt(j);
					}
				}
				
				// Resets the diagram to the new key before any pair is shown.
				Fpanel.resetFeistel(key);
				msgblocks = new int[pt.length()];
				// The codes are 1 for a space, 2 to 27 for A to Z and 28 to 53 for a to z, the
				// same values charBits writes as bits. Each fits in 6 bits and none is 0.
				for (int i = 0; i < pt.length(); i++){
					if (pt.charAt(i) == ' ')
						msgblocks[i] = 1;
					else if (pt.charAt(i) <= 'Z')
						msgblocks[i] = pt.charAt(i) - 'A' + 2;
					else
						msgblocks[i] = pt.charAt(i) - 'a' + 28;
				}
				// Each pass encrypts one pair, with the first character as the left half and the
				// second as the right.
				for (int i = 0; i < pt.length()/2; i++){
					// Calculate the Feistel Block for 2 characters
					int left = msgblocks[2*i];
					int right = msgblocks[2*i + 1];
					// Expands the 6-bit right half to 8 bits: bits 5-4 go to 7-6, bit 2 to 5, bits
					// 3-2 to 4-3, bit 3 to 2, bits 1-0 stay; no two terms share a bit.
					int expanded = ((right & 48) << 2) + ((right & 4) << 3) + ((right & 12) << 1) + ((right & 8)>>1) + (right & 3);
					// Example with sk1 150 and right half B (3): the expansion gives 3 and the XOR
					// gives 149 (1001 0101). s1[9] is 4 and s2[5] is 1, so f1 is 4*8+1 = 33.
					expanded = expanded ^ sk1;
					// The high nibble indexes s1 and the low nibble s2; each gives 3 bits, and f1 is
					// s1's bits followed by s2's, 6 bits in all.
					int f1 = (s1[expanded >> 4] << 3) + s2[expanded & 0xF];
					// Round swap: the old right half becomes the left, and the old left XOR f1
					// becomes the right.
					int tmpint = left;
					left = right;
					right = f1 ^ tmpint;
					expanded = ((right & 48) << 2) + ((right & 4) << 3) + ((right & 12) << 1) + ((right & 8)>>1) + (right & 3);
					// The second round repeats the first, using sk2 on the new right half.
					expanded = expanded ^ sk2;
					int f2 = (s1[expanded >> 4] << 3) + s2[expanded & 0xF];
					tmpint = left;
					left = right;
					right = f2 ^ tmpint;
					// After two rounds the block is written as left then right, 12 ciphertext
					// bits, followed by a gap.
					ct += intBits(left) + intBits(right) + "  ";
				}				
				jLabel4a.setText(tmp);
				jLabel5a.setText(bitstream);
				jLabel6a.setText(blockstream);
				jLabel7a.setText(ct);
			}
			// A refused Encrypt leaves no blocks for Prev and Next to step through.
			else
				pt = "";
			this.repaint();
		}
		else if (ev.getActionCommand().equals("Reset")){
			// Reset redraws with the key from the last checkKey and moves back to before the first
			// pair.
			Fpanel.resetFeistel(key);
			currMsg = -2;
		}
		else if (ev.getActionCommand().equals("Prev")){
			if (currMsg > 0 && pt.length() > 0){
				currMsg -= 2;
				// Packs the pair as left code times 64 plus right code, the 12-bit value that
				// FeistelPanel splits apart again.
				Fpanel.updateFeistel((msgblocks[currMsg] << 6) + msgblocks[currMsg+1]);
			}
		}
		else if (ev.getActionCommand().equals("Next")){
			// currMsg+1 stays inside msgblocks because pt has even length after an accepted
			// Encrypt and is empty after a refused one.
			if (currMsg < pt.length() - 2 && pt.length() > 0){
				currMsg += 2;
				Fpanel.updateFeistel((msgblocks[currMsg] << 6) + msgblocks[currMsg+1]);
			}
		}
	}
	
	/**
	 * Example: "Hi, 5!" becomes "Hi ".
	 */
	public String convertAlpha(String s)
	// Retains only alphabetic lower and uppercase characters and spaces
	{
		String tmp = "";
		char ch;
		for (int i = 0; i < s.length(); i++)
		{ 
			ch = s.charAt(i);
			if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || ch == ' ')
				tmp += ch;
		}
		return tmp;
	}

	/**
	 * Writes the 6-bit code of a letter or space, high bit first, using the same values as
	 * msgblocks; the remainder tests pick out bits 5 down to 0. For 'z', val is 53 and the result
	 * is 110101.
	 */
	private String charBits(char ch){
		String tmp = "";
		if (ch == ' ')
			tmp = "000001";
		else{
			int val;
			if (ch <= 'Z')
				val = ch - 'A' + 2;
			else
				val = ch - 'a' +28;
			if (val >= 32)
				tmp = "1";
			else
				tmp = "0";
			if ((val%32) >= 16)
				tmp += "1";
			else
				tmp += "0";
			if ((val%16) >= 8)
				tmp += "1";
			else
				tmp += "0";
			if ((val%8) >= 4)
				tmp += "1";
			else
				tmp += "0";
			if ((val%4) >= 2)
				tmp += "1";
			else
				tmp += "0";
			if ((val%2) > 0)
				tmp += "1";
			else
				tmp += "0";
		}
		return tmp;
	}

	/**
	 * Writes the low 6 bits of x, high bit first, and ignores any higher bits; 33 gives 100001.
	 */
	private String intBits(int x){
		String tmp = "";
		if ((x & 32) == 0)
			tmp += "0";
		else
			tmp += "1";
		if ((x & 16) == 0)
			tmp += "0";
		else
			tmp += "1";
		if ((x & 8) == 0)
			tmp += "0";
		else
			tmp += "1";
		if ((x & 4) == 0)
			tmp += "0";
		else
			tmp += "1";
		if ((x & 2) == 0)
			tmp += "0";
		else
			tmp += "1";
		if ((x & 1) == 0)
			tmp += "0";
		else
			tmp += "1";
		return tmp;
	}
	
	/**
	 * Parses the key field into key and returns whether the value lies in 1 to 511. On failure key
	 * is set to 0 and the hint label shows the error; on success the hint text is restored.
	 */
	private boolean checkKey()
	{
		try {
			key = Integer.parseInt(jTextField2.getText());
			if (key < 1 || key > 511) // Selected # outside allowed range
			{
				key = 0;
				jLabel2a.setText("ERROR: Key not a number between 1 - 511");
				return false;
			}
			else {
				jLabel2a.setText("Select a number 1 - 511");
				return true;
			}
		} catch (NumberFormatException err) // Not an integer
		{
			jLabel2a.setText("ERROR: Key not a number between 1 - 511");
			key = 0;
			return false;
	    }
	}
	
	private String CipherText = "";
	/**
	 * Filtered and padded plaintext from the last Encrypt, empty after a refused one; Prev and
	 * Next take their bounds from its length.
	 */
	private String pt = "";
	private JPanel blankPanel;
	private JPanel TopPanel;
	private JPanel TopKeyPanel;
	private JPanel Button1Panel;
	private JPanel Button2Panel;
	private JPanel FeistPanel;
	private JPanel FeistButtonPanel;
	private JTabbedPane BottomPane;
	
	private JButton jButton1;
	private JButton jButton2;
	private JButton fButton1;
	private JButton fButton2;
	private JButton fButton3;
	
	private JLabel blankLabel1;
	private JLabel blankLabel2;
	private JLabel blankLabel3;
	private JLabel blankLabel4;
	private JLabel blankLabel5;
	private JLabel errLabel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel2a;
	private JLabel jLabel2b;
	private JLabel jLabel3;
	private JLabel jLabel3b;
	private JLabel jLabel4;
	private JLabel jLabel4a;
	private JLabel jLabel5;
	private JLabel jLabel5a;
	private JLabel jLabel6;
	private JLabel jLabel6a;
	private JLabel jLabel7;
	private JLabel jLabel7a;
	
	private JTextField jTextField1;
	private JTextField jTextField2;
	private JTextField jTextField2a;
	
	private FeistelPanel Fpanel;
	
//
// Variables for keyschedule, Feistel rounds & SBoxes
//
	private int key;
	/**
	 * Index in msgblocks of the left character of the pair on display, always even, or -2 before
	 * the first pair.
	 */
	private int currMsg;

	/**
	 * Sixteen-entry tables of 3-bit outputs; FeistelPanel keeps identical copies so its diagram
	 * matches the ciphertext line.
	 */
	private int[] s1 = {5, 2, 1, 6, 3, 4, 7, 0, 1, 4, 6, 2, 0, 7, 5, 3};
	private int[] s2 = {4, 0, 6, 5, 7, 1, 3, 2, 5, 3, 0, 7, 6, 2, 1, 4};
	/**
	 * One 6-bit code per character of pt.
	 */
	private int[] msgblocks;
}
