// Stand-in for the host program's type: a condition that must hold before a program may play.
package com.ur.view.program;

public interface PlayProgramRequirement {
    boolean check();
}
