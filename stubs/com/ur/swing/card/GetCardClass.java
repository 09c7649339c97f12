// Stand-in for the host program's GetCardClass: a setup-tree node names the card it shows.
package com.ur.swing.card;

import com.ur.swing.CardPanel;

public interface GetCardClass {
    Class<? extends CardPanel> getCardClass();
}
