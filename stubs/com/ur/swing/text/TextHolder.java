// Stand-in for the host program's TextHolder: where a text picker reads its starting text and
// writes the text the user entered.
package com.ur.swing.text;

public interface TextHolder {
    String getText();

    void setText(String text);
}
