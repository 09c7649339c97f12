/*
 * A singleton safety card that wraps a SafetyTabPanel and forwards status queries, status listener
 * registration and the misc-setup tab switch to it, using its fully qualified class name as the
 * component name.
 */
package com.ur.safety;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.swing.CardPanelWrapper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SafetyTab extends CardPanelWrapper<SafetyTabPanel> implements Errorable {

    @Inject
    public SafetyTab(SafetyTabPanel panel) {
        super(panel);
        setName(SafetyTab.class.getName());
    }

    @Override
    public Status getStatus() {
        return panel.getStatus();
    }

    @Override
    public void addStatusListener(StatusListener listener) {
        panel.addStatusListener(listener);
    }

    public void removeStatusListener(StatusListener listener) {
        panel.removeStatusListener(listener);
    }

    public void enableMiscSetupTab(boolean enable) {
        panel.enableMiscSetupTab(enable);
    }
}
