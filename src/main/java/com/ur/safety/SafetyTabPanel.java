/*
 * An abstract card wrapper around a G3SafetyTabPanelCommon panel supplied by the subclass through
 * the constructor. Its status, its status listener registration and the misc-setup tab switch all
 * pass straight to that panel.
 */
package com.ur.safety;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.swing.CardPanelWrapper;

public abstract class SafetyTabPanel extends CardPanelWrapper<G3SafetyTabPanelCommon> implements Errorable {

    public SafetyTabPanel(G3SafetyTabPanelCommon panel) {
        super(panel);
    }

    public void enableMiscSetupTab(boolean enable) {
        panel.enableMiscSetupTab(enable);
    }


    @Override
    public Errorable.Status getStatus() {
        return panel.getStatus();
    }

    @Override
    public void addStatusListener(Errorable.StatusListener listener) {
        panel.addStatusListener(listener);
    }

    public void removeStatusListener(Errorable.StatusListener listener) {
        panel.removeStatusListener(listener);
    }
}
