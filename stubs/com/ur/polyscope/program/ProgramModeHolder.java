// Stand-in for the host program's type: holds whether the program may be edited and tells
// ProgramModeListeners when that changes.
package com.ur.polyscope.program;

import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import java.util.EventListener;

import javax.inject.Singleton;

@Singleton
public class ProgramModeHolder {

    public enum ProgramMode {
        Editable,
        ReadOnly
    }

    public interface ProgramModeListener extends EventListener {
        void changedMode(ProgramMode newMode);
    }

    private volatile ProgramMode mode = ProgramMode.Editable;

    public ProgramMode getMode() {
        return mode;
    }

    public void setMode(final ProgramMode newMode) {
        if (mode != newMode) {
            mode = newMode;
            EventNotificationService.notify(ProgramModeListener.class, new NotificationStrategy<ProgramModeListener>() {
                @Override
                public void notify(ProgramModeListener listener) {
                    listener.changedMode(newMode);
                }
            });
        }
    }
}
