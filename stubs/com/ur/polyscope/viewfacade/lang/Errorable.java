// Stand-in for the host program's Errorable: something with an OK/Warning/Error status that
// tells listeners when it changes. CompositeErrorable combines several (Error wins over Warning).
package com.ur.polyscope.viewfacade.lang;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface Errorable {

    enum Status { OK, Warning, Error }

    interface StatusListener {
        void statusChanged(Status status);
    }

    Status getStatus();

    void addStatusListener(StatusListener listener);

    class CompositeErrorable implements Errorable {
        private final List<Errorable> errorables = new CopyOnWriteArrayList<Errorable>();
        private final List<StatusListener> listeners = new CopyOnWriteArrayList<StatusListener>();
        private final StatusListener relay = new StatusListener() {
            @Override
            public void statusChanged(Status status) {
                Status overall = getStatus();
                for (StatusListener each : listeners) {
                    each.statusChanged(overall);
                }
            }
        };

        public void add(Errorable errorable) {
            errorables.add(errorable);
            errorable.addStatusListener(relay);
        }

        @Override
        public Status getStatus() {
            Status result = Status.OK;
            for (Errorable each : errorables) {
                Status status = each.getStatus();
                if (status == Status.Error) {
                    return Status.Error;
                }
                if (status == Status.Warning) {
                    result = Status.Warning;
                }
            }
            return result;
        }

        @Override
        public void addStatusListener(StatusListener listener) {
            listeners.add(listener);
        }

        public void removeStatusListener(StatusListener listener) {
            listeners.remove(listener);
        }
    }
}
