// Stand-in for the host program's Pin: one I/O pin of the control box, with its default name.
package com.ur.polyscope.viewfacade.pin;

public interface Pin<T> {
    String getDefaultName();
}
