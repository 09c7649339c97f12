// Stand-in for the host program's CardBorder: the titled border of a card on a G5 screen.
package com.ur.swing.g5;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class CardBorder extends CompoundBorder {
    public CardBorder(String title) {
        super(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), title,
                TitledBorder.LEADING, TitledBorder.TOP), BorderFactory.createEmptyBorder(4, 4, 4, 4));
    }
}
