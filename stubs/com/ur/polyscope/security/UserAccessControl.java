// Stand-in for the host program's type: decides the current operational mode from the active
// sources (the highest-priority active source wins, MANUAL when none is active) and tells
// AccessControlStateListeners when it changes.
package com.ur.polyscope.security;

import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.OperationalMode;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class UserAccessControl {

    private final Set<OperationalModeSource> activeSources = EnumSet.noneOf(OperationalModeSource.class);
    private final Map<OperationalModeSource, OperationalMode> modes = new EnumMap<>(OperationalModeSource.class);
    private boolean remoteControlActive;

    public void setActive(OperationalModeSource source) {
        UserAccessState old = getCurrentState();
        activeSources.add(source);
        fireIfChanged(old);
    }

    public void setInactive(OperationalModeSource source) {
        UserAccessState old = getCurrentState();
        activeSources.remove(source);
        fireIfChanged(old);
    }

    public void setOperationalMode(OperationalModeSource source, OperationalMode mode) {
        UserAccessState old = getCurrentState();
        modes.put(source, mode);
        fireIfChanged(old);
    }

    public OperationalMode getCurrentOperationalMode() {
        OperationalMode current = OperationalMode.MANUAL;
        for (OperationalModeSource source : activeSources) {
            if (modes.containsKey(source)) {
                current = modes.get(source);
            }
        }
        return current;
    }

    public UserAccessState getCurrentState() {
        return new UserAccessState(getCurrentOperationalMode());
    }

    public boolean isRemoteControlActive() {
        return remoteControlActive;
    }

    public void setRemoteControlActive(boolean remoteControlActive) {
        this.remoteControlActive = remoteControlActive;
    }

    private void fireIfChanged(final UserAccessState old) {
        final UserAccessState current = getCurrentState();
        if (old.getOperationalMode() != current.getOperationalMode()) {
            EventNotificationService.notify(AccessControlStateListener.class, new NotificationStrategy<AccessControlStateListener>() {
                @Override
                public void notify(AccessControlStateListener listener) {
                    listener.accessControlStateChanged(old, current);
                }
            });
        }
    }
}
