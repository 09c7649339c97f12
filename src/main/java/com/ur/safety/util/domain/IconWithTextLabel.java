package com.ur.safety.util.domain;

import javax.swing.Icon;

/**
 * An Icon and Text label, used in Combo Boxes, for example.
 */
public interface IconWithTextLabel {
    /**
     * Text shown beside the icon; ComboBoxUtils also matches it when selecting by label.
     */
    String getText();
    Icon getIcon();
}
