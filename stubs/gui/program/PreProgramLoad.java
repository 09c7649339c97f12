// Stand-in for the host program's type: asked before a program file is loaded; throwing
// ErrorMessageException refuses the load.
package gui.program;

import java.io.File;
import java.util.EventListener;

public interface PreProgramLoad extends EventListener {
    void onPreProgramLoad(File programFile);
}
