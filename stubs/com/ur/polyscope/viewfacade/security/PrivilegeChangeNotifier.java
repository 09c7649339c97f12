// Stand-in for the host program's type: tells the screens that privileges changed, so they read
// them again (through PrivilegeChangeListener events).
package com.ur.polyscope.viewfacade.security;

import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import java.util.EventListener;

public class PrivilegeChangeNotifier {

    public interface PrivilegeChangeListener extends EventListener {
        void privilegeChanged();
    }

    public void notifyPrivilegeChanged() {
        EventNotificationService.notify(PrivilegeChangeListener.class, new NotificationStrategy<PrivilegeChangeListener>() {
            @Override
            public void notify(PrivilegeChangeListener listener) {
                listener.privilegeChanged();
            }
        });
    }
}
