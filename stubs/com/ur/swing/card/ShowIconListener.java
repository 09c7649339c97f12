// Stand-in for the host program's ShowIconListener: the host menu listens for the status icon a
// screen wants shown next to the entry of one of its components.
package com.ur.swing.card;

import java.awt.Component;

import javax.swing.Icon;

public interface ShowIconListener {
    void setIcon(Component component, Icon icon);
}
