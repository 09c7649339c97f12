// Stand-in for the host program's type: writes one program component as attributes of the
// program's root element and reads it back.
package gui.program.persistence;

import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.program.ProgramComponent;
import com.ur.polyscope.program.ProgramRootNode;

public interface MetaComponentConversionStrategy {

    void writeToAttributes(ProgramRootNode programRootNode, PersistWriter writer);

    ProgramComponent readFromAttributes(PersistReader reader);
}
