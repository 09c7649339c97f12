/*
 * Base panel for activatable views that always reports OK status and ignores status listener
 * registration unless a subclass overrides these methods.
 */
package com.ur.safety.util.infrastructure;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.safety.util.domain.Activatable;

import javax.swing.JPanel;

public abstract class ActivatablePanel extends JPanel implements Activatable, Errorable {
    @Override
    public Status getStatus() {
        return Status.OK;
    }

    @Override
    public void addStatusListener(StatusListener listener) {

    }

    public void removeStatusListener(StatusListener listener) {

    }
}
