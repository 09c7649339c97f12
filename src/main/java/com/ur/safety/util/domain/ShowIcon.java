package com.ur.safety.util.domain;

import java.awt.Component;

import javax.swing.Icon;

/**
 * View interface for showing or clearing a feedback icon on a component.
 */
public interface ShowIcon {
    /**
     * Shows icon as feedback on component; clearIcon removes it.
     */
    void show(Icon icon, Component component);
    void clearIcon(Component component);
}
