/*
 * Draws a SafetyChecksum as a 48 by 48 icon: a square grid of cells, each filled with the
 * checksum's background colour for that position and showing its letter in bold 16 point text,
 * centred in the cell. The grid side is the square root of the checksum length, rounded up. Cells
 * beyond the length are left unpainted.
 */
package com.ur.safety;

import com.ur.polyscope.safety.checksum.SafetyChecksum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

public class SafetyChecksumIcon implements Icon {

	private static final int ICON_SIZE = 48;

	private static final float FONT_SIZE = 16f;
	private final SafetyChecksum checksum;

	public SafetyChecksumIcon(SafetyChecksum checksum) {
		this.checksum = checksum;
	}

	@Override
	public int getIconWidth() {
		return ICON_SIZE;
	}

	@Override
	public int getIconHeight() {
		return ICON_SIZE;
	}

	@Override
	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		Graphics2D g = (Graphics2D) graphics;
		// The font is changed on the passed Graphics before painting and is not restored
		// afterwards.
		configureFonts(g);
		paintGrid(g, x, y);
	}

	private void configureFonts(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Font font = g2.getFont();
		font = font.deriveFont(Font.BOLD);
		font = font.deriveFont(FONT_SIZE);
		g2.setFont(font);
	}

	private void paintGrid(Graphics2D g, int x, int y) {
		// Example: length 8 gives sqrt of about 2.83, rounded up to 3, so a 3 by 3 grid.
		int cellCountSqrt = (int) Math.ceil(Math.sqrt(checksum.getLength()));
		// Integer division. A side of 3 gives 16 pixel cells that fill 48 exactly; a side of 5
		// gives 9 pixel cells covering 45 of the 48 pixels.
		int cellSize = ICON_SIZE / cellCountSqrt;
		int cell = 0;
		for (int cellY = 0; cellY < cellCountSqrt; cellY++) {
			for (int cellX = 0; cellX < cellCountSqrt; cellX++) {
				// Trailing cells are skipped, but cell still advances. With length 8 and a side of
				// 3, the ninth cell stays blank.
				if (cell < checksum.getLength()) {
					int cx = x + cellX * cellSize;
					int cy = y + cellY * cellSize;
					paintLetter(g, cx, cy, cellSize, cellSize, checksum.getLetter(cell) + "",
							checksum.getLetterColor(cell), checksum.getBackgroundColor(cell));
				}
				cell++;
			}
		}
	}

	private void paintLetter(Graphics2D g, int x, int y, int w, int h, String letter, Color letterColor,
			Color backgroundColor) {
		g.setColor(backgroundColor);
		g.fillRect(x, y, w, h);

		FontMetrics fm = g.getFontMetrics();
		int letterHeight = fm.getAscent();
		int letterWidth = fm.stringWidth(letter);

		g.setColor(letterColor);
		// Horizontal centring uses integer division. A 16 pixel cell and a 10 pixel wide letter
		// give an x offset of 3.
		double letterX = x + (w - letterWidth) / 2;
		// drawString takes the baseline, so the ascent is added after the vertical centring
		// offset. A 16 pixel cell and an ascent of 12 give y plus 2 plus 12.
		double letterY = y + (h - letterHeight) / 2 + letterHeight;
		g.drawString(letter, (int) letterX, (int) letterY);
	}
}
