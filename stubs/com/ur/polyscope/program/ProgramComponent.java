// Stand-in for the host program's type: a part of a program stored with its root node.
package com.ur.polyscope.program;

public interface ProgramComponent {
    Class<? extends ProgramComponent> getType();
}
