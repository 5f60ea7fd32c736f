/*
 * Draws a two-round Feistel diagram for one 12-bit block and fills its boxes with bits.
 * resetFeistel takes the 9-bit key, stores the two 8-bit subkeys both as numbers and as bit
 * strings, and clears the block. updateFeistel stores a packed pair of 6-bit halves.
 * paintComponent redraws the frame each time; when a block is set, it recomputes both rounds with
 * the same expansion and s-boxes as the applet and writes each intermediate value into its row of
 * boxes. resetFeistel must be called before updateFeistel for the rounds to use the intended
 * subkeys, since the constructor leaves both at 0.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class FeistelPanel extends JPanel {

	/**
	 * Starts with empty subkey strings and no block, so only the empty frame is drawn.
	 */
	public FeistelPanel() {
		key = 0;
		sk1 = 0;
		sk2 = 0;
		subkey1 = "";
		subkey2 = "";
		ptval = 0;
	}
	
	/**
	 * subkey1 holds key bits 8 to 1 and subkey2 holds bits 7 to 0, high bit first, matching sk1
	 * and sk2; key 300 gives 10010110 and 00101100.
	 */
	public void resetFeistel(int k){
		key = k;
		sk1 = k >> 1;
		sk2 = k&0xFF;
		// Bit 8 belongs only to subkey1.
		if ((key & 256) == 0)
			subkey1 = "0";
		else
			subkey1 = "1";
		// Bits 7 to 1 are appended to both strings, so subkey2 starts one bit later in the key
		// than subkey1.
		if ((key & 128) == 0)
		{
			subkey1 += "0";
			subkey2 = "0";
		}
		else
		{
			subkey1 += "1";
			subkey2 = "1";
		}
		if ((key & 64) == 0)
		{
			subkey1 += "0";
			subkey2 += "0";
		}
		else
		{
			subkey1 += "1";
			subkey2 += "1";
		}
		if ((key & 32) == 0)
		{
			subkey1 += "0";
			subkey2 += "0";
		}
		else
		{
			subkey1 += "1";
			subkey2 += "1";
		}
		if ((key & 16) == 0)
		{
			subkey1 += "0";
			subkey2 += "0";
		}
		else
		{
			subkey1 += "1";
			subkey2 += "1";
		}
		if ((key & 8) == 0)
		{
			subkey1 += "0";
			subkey2 += "0";
		}
		else
		{
			subkey1 += "1";
			subkey2 += "1";
		}
		if ((key & 4) == 0)
		{
			subkey1 += "0";
			subkey2 += "0";
		}
		else
		{
			subkey1 += "1";
			subkey2 += "1";
		}
		if ((key & 2) == 0)
		{
			subkey1 += "0";
			subkey2 += "0";
		}
		else
		{
			subkey1 += "1";
			subkey2 += "1";
		}
		// Bit 0 belongs only to subkey2, which gives each string 8 characters.
		if ((key & 1) == 0)
			subkey2 += "0";
		else
			subkey2 += "1";
		// A new key clears the shown block; 0 is never a packed pair.
		ptval = 0;
		this.repaint();
	}
	
	public void updateFeistel(int msg){
		ptval = msg;
		this.repaint();
	}
	
	public void paintComponent(Graphics canvas){
		super.paintComponent(canvas);
		// Set up the graphics environment
		canvas.drawString("Left",150,15);
		canvas.drawString("Right",250,15);
		canvas.drawString("PLAINTEXT",25,33);
		canvas.drawString("ROUND 1:",60, 100);
		canvas.drawString("ROUND 2:",60,250);
		canvas.drawString("CIPHERTEXT",25,333);
		canvas.drawString("SubKey 1",380,60);
		canvas.drawString("SubKey 2",380,245);
		
		
		// Eight six-box rows hold the halves before, inside and after each round, and two
		// eight-box rows at x 350 hold the subkeys; the drawbits calls below use the same corners.
		drawboxes(canvas,120,20,6);
		drawboxes(canvas,220,20,6);
		drawboxes(canvas,220,105,6);
		drawboxes(canvas,120,170,6);
		drawboxes(canvas,220,170,6);
		drawboxes(canvas,220,255,6);
		drawboxes(canvas,120,320,6);
		drawboxes(canvas,220,320,6);
		drawboxes(canvas,350,65,8);
		drawboxes(canvas,350,215,8);
		
		drawfbox(canvas,250,55,"F1");
		drawfbox(canvas,250,205,"F2");
		
		drawxor(canvas,255,135);
		drawxor(canvas,255,285);
		
		drawarrow(canvas,265,35,265,55);
		drawarrow(canvas,265,85,265,105);
		drawarrow(canvas,265,120,265,135);
		drawarrow(canvas,265,155,265,170);
		drawarrow(canvas,265,185,265,205);
		drawarrow(canvas,265,235,265,255);
		drawarrow(canvas,265,270,265,285);
		drawarrow(canvas,265,305,265,320);
		canvas.drawLine(165,35,165,145);
		drawarrow(canvas,165,145,255,145);
		drawarrow(canvas,240,35,165,170);
		canvas.drawLine(165,185,165,295);
		drawarrow(canvas,165,295,255,295);
		drawarrow(canvas,240,185,165,320);
		
		// Arrows run from each subkey row into its F box.
		drawarrow(canvas,350,70,280,70);
		drawarrow(canvas,350,220,280,220);
		
		canvas.setColor(Color.WHITE);
		canvas.fillRect(360,130,100,50);
		canvas.setColor(Color.BLACK);
		canvas.drawRect(360,130,100,50);
		canvas.drawString("Key",400,150);
		canvas.drawString("Schedule",385,165);
		
		drawarrow(canvas,410,130,410,80);
		drawarrow(canvas,410,180,410,215);
		drawarrow(canvas,500,155,460,155);
		canvas.drawString("Key", 505, 160);
		
		// The strings are empty only before the first reset.
		if (subkey1.length() != 0)
			drawbits(canvas,subkey1,350,65);
		if (subkey2.length() != 0)
			drawbits(canvas,subkey2,350,215);
		
		// With no block set, the value boxes stay empty. Pairs packed by the applet are at least
		// 64, since every code is at least 1.
		if (ptval == 0){
			drawbits(canvas,"      ",120,20);
			drawbits(canvas,"      ",220,20);
			drawbits(canvas,"      ",220,105);
			drawbits(canvas,"      ",120,170);
			drawbits(canvas,"      ",220,170);
			drawbits(canvas,"      ",220,255);
			drawbits(canvas,"      ",120,320);
			drawbits(canvas,"      ",220,320);
		}
		else{
			int tmpint;
			// Unpacks the block: the low 6 bits are the right half and the rest is the left.
			int right = ptval & 63;		int left = ptval >> 6;
			drawbits(canvas,intBits(left),120,20);
			drawbits(canvas,intBits(right),220,20);
			int expanded = ((right & 48) << 2) + ((right & 4) << 3) + ((right & 12) << 1) + ((right & 8)>>1) + (right & 3);
			expanded = expanded ^ sk1;
			int f1 = (s1[expanded >> 4] << 3) + s2[expanded & 0xF];
			// F1's output is drawn in the row just below the F1 box, above the XOR.
			drawbits(canvas,intBits(f1),220,105);
			tmpint = left;
			left = right;
			right = f1 ^ tmpint;
			// The rows at y 170 show the halves after round 1, swapped as in the applet.
			drawbits(canvas,intBits(left),120,170);
			drawbits(canvas,intBits(right),220,170);
			
			expanded = ((right & 48) << 2) + ((right & 4) << 3) + ((right & 12) << 1) + ((right & 8)>>1) + (right & 3);
			expanded = expanded ^ sk2;
			int f2 = (s1[expanded >> 4] << 3) + s2[expanded & 0xF];
			drawbits(canvas,intBits(f2),220,255);
			tmpint = left;
			left = right;
			right = f2 ^ tmpint;
			// The final halves are the same 12 bits the applet prints as ciphertext for this pair.
			drawbits(canvas,intBits(left),120,320);
			drawbits(canvas,intBits(right),220,320);
		}

	}

	/**
	 * Fills the strip white first so the outlines sit on a clear background; each box is 15 pixels
	 * square.
	 */
	private void drawboxes(Graphics canvas, int x, int y, int numboxes){
		canvas.setColor(Color.WHITE);
		canvas.fillRect(x,y,15*numboxes,15);
		canvas.setColor(Color.BLACK);
		for (int i = 0; i < numboxes; i++)
			canvas.drawRect(x+i*15,y,15,15);
	}
	
	private void drawfbox(Graphics canvas, int x, int y, String boxname){
		canvas.setColor(Color.WHITE);
		canvas.fillRect(x,y,30,30);
		canvas.setColor(Color.BLACK);
		canvas.drawRect(x,y,30,30);
		canvas.drawString(boxname,x+10,y+20);
	}
	
	/**
	 * A white circle with a plus inside, the XOR symbol.
	 */
	private void drawxor(Graphics canvas, int x, int y){
		canvas.setColor(Color.WHITE);
		canvas.fillOval(x,y,20,20);
		canvas.setColor(Color.BLACK);
		canvas.drawOval(x,y,20,20);
		canvas.drawLine(x+10,y+4,x+10,y+16);
		canvas.drawLine(x+4,y+10,x+16,y+10);
	}

	/**
	 * The two head lines run from the tip to points 5 units back along the shaft and 5 units to
	 * either side; for 265,35 to 265,55 they end at 260,50 and 270,50.
	 */
	private void drawarrow(Graphics canvas, int x1, int y1, int x2, int y2){
		canvas.setColor(Color.BLACK);
		canvas.drawLine(x1,y1,x2,y2);
		double veclength = Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
		int x3 = (int)(x2 + 5*(x1-x2)/veclength + 5*(y1-y2)/veclength);
		int y3 = (int)(y2 + 5*(y1-y2)/veclength + 5*(x2-x1)/veclength);
		int x4 = (int)(x2 + 5*(x1-x2)/veclength - 5*(y1-y2)/veclength);
		int y4 = (int)(y2 + 5*(y1-y2)/veclength - 5*(x2-x1)/veclength);
		canvas.drawLine(x2,y2,x3,y3);
		canvas.drawLine(x2,y2,x4,y4);
	}
	
	/**
	 * Draws one character per box, 15 pixels apart and 5 in from each box edge, so bits and x, y
	 * must match the drawboxes call.
	 */
	private void drawbits(Graphics canvas, String bits, int x, int y){
		for (int i=0; i < bits.length(); i++)
			canvas.drawString("" + bits.charAt(i), (i*15)+x+5,y+12);
	}
	
	/**
	 * The same 6-bit, high-bit-first writer as in the applet.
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
	
	private int key;
	private int ptval;
	private int sk1, sk2;
	private String lftstring;
	private String rtstring;
	private String subkey1;
	private String subkey2;
	/**
	 * These must equal the applet's tables, or the diagram and the ciphertext line disagree.
	 */
	private int[] s1 = {5, 2, 1, 6, 3, 4, 7, 0, 1, 4, 6, 2, 0, 7, 5, 3};
	private int[] s2 = {4, 0, 6, 5, 7, 1, 3, 2, 5, 3, 0, 7, 6, 2, 1, 4};
	
}
