// Stand-in for the host program's type: gives the root node of the open program, which holds one
// of each program component bound to the ProgramComponent extension point (a new or opened
// program's root node replaces it).
package gui.installation.services;

import com.ur.polyscope.program.ProgramComponent;
import com.ur.polyscope.program.ProgramRootNode;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProgramLookupService {

    private ProgramRootNode programRootNode;

    @Inject
    public ProgramLookupService(Set<ProgramComponent> programComponents) {
        this.programRootNode = new ProgramRootNode(programComponents);
    }

    public ProgramRootNode getProgramRootNode() {
        return programRootNode;
    }

    public void setProgramRootNode(ProgramRootNode programRootNode) {
        this.programRootNode = programRootNode;
    }
}
