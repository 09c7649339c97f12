// Stand-in for the host program's type: told around saving a program and after a new program is
// in place.
package com.ur.polyscope.viewfacade.program;

import com.ur.polyscope.program.ProgramRootNode;

import java.util.EventListener;

public interface ProgramEventListener extends EventListener {

    void onPreProgramSave();

    void onPostPostNewProgram(ProgramRootNode programRootNode);

    /** Does nothing; listeners override what they need. */
    class Template implements ProgramEventListener {

        @Override
        public void onPreProgramSave() {
        }

        @Override
        public void onPostPostNewProgram(ProgramRootNode programRootNode) {
        }
    }
}
