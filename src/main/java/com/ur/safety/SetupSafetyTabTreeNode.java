/*
 * A tree node for the safety entry that shows the localized safety tab title and maps to the
 * SafetyTab card class.
 */
package com.ur.safety;

import com.ur.swing.CardPanel;
import com.ur.swing.card.GetCardClass;

import gui.tools.LanguagePack;

import javax.swing.tree.DefaultMutableTreeNode;

public class SetupSafetyTabTreeNode extends DefaultMutableTreeNode implements GetCardClass {


    @Override
    public String toString() {
        return LanguagePack.getTextResource().installationTabSafety();
    }

    public Class<? extends CardPanel> getCardClass() {
        return SafetyTab.class;
    }
}
