// Stand-in for the host program's type: told when the home or safe home position changes.
package gui.installation;

import java.util.EventListener;

public interface HomeOrSafeHomeChangedListener extends EventListener {
    void homeOrSafeHomeChanged();
}
