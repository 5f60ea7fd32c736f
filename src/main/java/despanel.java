/*
 * Paints a fixed diagram of a two-round cipher on a Swing panel. It shows six-cell left and right
 * halves for the plaintext, each round and the ciphertext, plus an eight-cell key register, f
 * boxes, XOR circles and the arrows between them, and it fills the plaintext halves with sample
 * bits. paintComponent lays everything out with absolute pixel positions and calls the private
 * helpers to draw each shape.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class despanel extends JPanel {

  @Override
  public void paintComponent(Graphics canvas) {
    // The superclass call clears the background first, so each repaint starts from a blank panel.
    super.paintComponent(canvas);
    canvas.drawString("Left", 150, 15);
    canvas.drawString("Right", 250, 15);
    canvas.drawString("PLAINTEXT", 25, 33);
    canvas.drawString("ROUND 1:", 60, 100);
    canvas.drawString("ROUND 2:", 60, 250);
    canvas.drawString("CIPHERTEXT", 25, 333);
    canvas.drawString("Key", 400, 60);
    drawboxes(canvas, 120, 20, 6);
    drawboxes(canvas, 220, 20, 6);
    drawboxes(canvas, 120, 170, 6);
    drawboxes(canvas, 220, 170, 6);
    drawboxes(canvas, 120, 320, 6);
    drawboxes(canvas, 220, 320, 6);
    drawboxes(canvas, 350, 65, 8);
    drawfbox(canvas, 250, 55, "f1");
    drawfbox(canvas, 250, 205, "f2");
    drawxor(canvas, 255, 110);
    drawxor(canvas, 255, 260);
    // Arrow ends meet shape edges: cells are 15 high, so y 20 ends at 35, and the f box at y 55 is
    // 30 high, so it ends at 85.
    drawarrow(canvas, 265, 35, 265, 55);
    drawarrow(canvas, 265, 85, 265, 110);
    drawarrow(canvas, 265, 130, 265, 170);
    drawarrow(canvas, 265, 185, 265, 205);
    drawarrow(canvas, 265, 235, 265, 260);
    drawarrow(canvas, 265, 280, 265, 320);
    drawarrow(canvas, 165, 35, 255, 115);
    drawarrow(canvas, 240, 35, 165, 170);
    drawarrow(canvas, 165, 185, 255, 265);
    drawarrow(canvas, 240, 185, 165, 320);
    drawarrow(canvas, 350, 70, 280, 70);
    // The key's line starts at the register's bottom edge (65 + 15 = 80) and turns at y 220, the
    // vertical middle of f2 (205 to 235), entering its right side at x 280.
    canvas.drawLine(400, 80, 400, 220);
    drawarrow(canvas, 400, 220, 280, 220);
    drawbits(canvas, "011010", 120, 20);
    drawbits(canvas, "101011", 220, 20);
  }

  /**
   * Filling white before outlining hides anything drawn earlier underneath. Six cells at x 120
   * span 120 to 210.
   */
  private void drawboxes(Graphics canvas,
                         int x,
                         int y,
                         int numboxes) {
    canvas.setColor(Color.WHITE);
    canvas.fillRect(x, y, 15 * numboxes, 15);
    canvas.setColor(Color.BLACK);
    for (int i = 0; i < numboxes; i++) {
      canvas.drawRect(x + i * 15, y, 15, 15);
    }
  }

  private void drawfbox(Graphics canvas,
                        int x,
                        int y,
                        String fname) {
    canvas.setColor(Color.WHITE);
    canvas.fillRect(x, y, 30, 30);
    canvas.setColor(Color.BLACK);
    canvas.drawRect(x, y, 30, 30);
    canvas.drawString(fname, x + 10, y + 20);
  }

  private void drawxor(Graphics canvas,
                       int x,
                       int y) {
    canvas.setColor(Color.WHITE);
    canvas.fillOval(x, y, 20, 20);
    canvas.setColor(Color.BLACK);
    canvas.drawOval(x, y, 20, 20);
    canvas.drawLine(x + 10, y + 4, x + 10, y + 16);
    canvas.drawLine(x + 4, y + 10, x + 16, y + 10);
  }

  private void drawarrow(Graphics canvas,
                         int x1,
                         int y1,
                         int x2,
                         int y2) {
    canvas.setColor(Color.BLACK);
    canvas.drawLine(x1, y1, x2, y2);
    // arrowhead: two short strokes back from the tip, 45 degrees off the line
    double veclength =
        Math.sqrt((x2 - x1)*(x2 - x1) + (y2 - y1)*(y2 - y1));
    // Adds 5 times the unit vector pointing back from the tip and 5 times a perpendicular unit
    // vector. For 265,35 to 265,55 the length is 20, which gives strokes to 260,50 and 270,50.
    int x3 =
        (int) (x2 + 5*(x1 - x2)/veclength + 5*(y1 - y2)/veclength);
    int y3 =
        (int) (y2 + 5*(y1 - y2)/veclength + 5*(x2 - x1)/veclength);
    int x4 =
        (int) (x2 + 5*(x1 - x2)/veclength - 5*(y1 - y2)/veclength);
    int y4 =
        (int) (y2 + 5*(y1 - y2)/veclength - 5*(x2 - x1)/veclength);
    canvas.drawLine(x2, y2, x3, y3);
    canvas.drawLine(x2, y2, x4, y4);
  }

  private void drawbits(Graphics canvas,
                        String bits,
                        int x,
                        int y) {
    for (int i = 0; i < bits.length(); i++) {
      // A 5-pixel inset and a baseline at y + 12 place each character inside its 15-pixel cell. No
      // colour is set here, so the text uses the black left by the previous helper.
      canvas.drawString(""+bits.charAt(i), i*15 + x + 5, y + 12);
    }
  }

}
