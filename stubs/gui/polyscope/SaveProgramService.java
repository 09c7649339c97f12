// Stand-in for the host program's type: keeps whether the open program has unsaved changes.
package gui.polyscope;

import javax.inject.Singleton;

@Singleton
public class SaveProgramService {

    private volatile boolean programChanged;

    public void programChanged() {
        programChanged = true;
    }

    public void programSaved() {
        programChanged = false;
    }

    public boolean isProgramChanged() {
        return programChanged;
    }
}
