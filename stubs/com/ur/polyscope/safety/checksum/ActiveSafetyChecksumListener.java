// Stand-in for the host program's type: told when the active safety checksum changes.
package com.ur.polyscope.safety.checksum;

import java.util.EventListener;

public interface ActiveSafetyChecksumListener extends EventListener {
    void activeSafetyChecksumChanged(ActiveSafetyChecksumEvent event);
}
