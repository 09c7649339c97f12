/*
 * Checksum text with per-letter styling: it holds the string plus two colour arrays of the same
 * length, one for font and one for background. Letters start with the look-and-feel colour under
 * checksum.foreground and a transparent background. setColorCode then recolours single positions
 * from a hex digit code, and toHTML renders each letter with its colours. Equality and hashing use
 * only the text.
 */
package com.ur.safety.checksum;

import com.ur.lang.Defense;
import com.ur.lang.PrimitiveUtils;
import com.ur.polyscope.safety.checksum.SafetyChecksum;
import com.ur.util.swing.HTML;

import java.awt.Color;

import javax.swing.UIManager;

class SafetyChecksumImpl implements SafetyChecksum {
    private final String checksum;
    private final Color[] fontColors;
    private final Color[] backgroundColors;

    SafetyChecksumImpl(String checksum) {
        Defense.notNull(checksum, "Checksum string cannot be null");
        this.checksum = checksum;
        // Both arrays are sized to the checksum length, so every valid letter index also indexes
        // both colour arrays.
        this.fontColors = (PrimitiveUtils.initArray(new Color[checksum.length()], UIManager.getColor("checksum.foreground")));
        this.backgroundColors = (PrimitiveUtils.initArray(new Color[checksum.length()], TRANSPARENT_COLOR));
    }


    public String getString() {
        return checksum;
    }

    @Override
    public int getLength() {
        return checksum.length();
    }

    @Override
    public char getLetter(int index) {
        return checksum.charAt(index);
    }

    @Override
    public Color getLetterColor(int index) {
        return fontColors[index];
    }

    @Override
    public Color getBackgroundColor(int index) {
        return backgroundColors[index];
    }

    /**
     * Color.decode parses the #RRGGBB strings; all the literals passed in by setColorCode are of
     * that form.
     */
    private void setColors(int index, String fontColorHex, String backgroundColorHex) {
        fontColors[index] = Color.decode(fontColorHex);
        backgroundColors[index] = Color.decode(backgroundColorHex);
    }

	/**
	 * Maps a lowercase hex digit to a fixed font/background pair: digits 0 to 9 use black text,
	 * and a to f use white text. Any other char, including uppercase A to F, leaves the position's
	 * current colours unchanged. index must be below the checksum length.
	 */
	public void setColorCode(int index, char code) {
        switch (code) {
            case '0':
                setColors(index, "#000000", "#D2691E"); // Chocolate
                break;
            case '1':
                setColors(index, "#000000", "#6495ED"); // Cornflower blue
                break;
            case '2':
                setColors(index, "#000000", "#DDA0DD"); // Plum
                break;
            case '3':
                setColors(index, "#000000", "#ADFF2F"); // GreenYellow 
                break;
            case '4':
                setColors(index, "#000000", "#C0C0C0"); // Silver 
                break;
            case '5':
                setColors(index, "#000000", "#00FF7F"); // SpringGreen
                break;
            case '6':
            	setColors(index, "#000000", "#32cd32"); // LimeGreen
                break;
            case '7':
				setColors(index, "#000000", "#BDB76B"); // DarkKhaki                 
                break;
            case '8':
				setColors(index, "#000000", "#FFFFFF"); // White
                break;
            case '9':
            	setColors(index, "#000000", "#CD5C5C"); // IndianRed                
                break;
            case 'a':
                setColors(index, "#FFFFFF", "#000000"); // Black
                break;
            case 'b':
            	setColors(index, "#FFFFFF", "#AA11AA"); // Strange purpleish
                break;
            case 'c':
                setColors(index, "#FFFFFF", "#006400"); // DarkGreen 
                break;
            case 'd':
                setColors(index, "#FFFFFF", "#980000"); // Dark red 
                break;
            case 'e':                
            	setColors(index, "#FFFFFF", "#CC66FF"); // Some pink/purple
                break;
            case 'f':
                setColors(index, "#FFFFFF", "#FF0066"); // Strange red
                break;
            default:
                break;
        } 
       
    }

    @Override
    public String toHTML() {
        StringBuilder sb = new StringBuilder();
        // wrap each letter in its background and font colour
        for (int i = 0; i < checksum.length(); i++) {
            String html = "" + checksum.charAt(i);
            // Transparent backgrounds get no background markup, so letters of preset checksums
            // only carry a font colour.
            if (!backgroundColors[i].equals(TRANSPARENT_COLOR)) {
                html = HTML.fontBackgroundColor(toHexColorString(backgroundColors[i]), html);
            }
            // The font colour wraps the background markup, so each letter is nested as font colour
            // around background around letter.
            html = HTML.fontColor(toHexColorString(fontColors[i]), html);
            sb.append(html);
        }
        return sb.toString();
    }

    public String toHexColorString(Color color) {
    	// Example: pure blue has RGB 0x0000FF once alpha is masked off. OR-ing 0x1000000 gives
    	// 0x10000FF, printed as "10000ff", and dropping the first char leaves the six-digit
    	// "0000ff" with its leading zeros.
    	String hex = Integer.toHexString(color.getRGB() & 0xffffff | 0x1000000); // make sure zeros are included
		return hex.substring(1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SafetyChecksumImpl that = (SafetyChecksumImpl) o;

        if (!checksum.equals(that.checksum)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return checksum.hashCode();
    }
}
