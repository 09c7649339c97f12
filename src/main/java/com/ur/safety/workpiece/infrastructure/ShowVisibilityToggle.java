package com.ur.safety.workpiece.infrastructure;

/**
 * Whether the rows of a list view carry a toggle that shows or hides their element.
 */
public enum ShowVisibilityToggle {
    /**
     * YES also makes a row's left strip a toggle click area.
     */
    YES, NO
}
