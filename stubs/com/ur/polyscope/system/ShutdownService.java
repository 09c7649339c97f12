// Stand-in for the host program's type: restarts the user interface; here the program ends with
// exit status 3, which a start script may take as "start again".
package com.ur.polyscope.system;

public class ShutdownService {

    public static final int RESTART_EXIT_STATUS = 3;

    public void requestRestartGui() {
        System.exit(RESTART_EXIT_STATUS);
    }
}
