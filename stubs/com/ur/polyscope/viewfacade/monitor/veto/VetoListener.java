// Stand-in for the host program's VetoListener: the host listens (through
// EventNotificationService) for parts of the program that veto, and later lift the veto on, an
// action of the given type.
package com.ur.polyscope.viewfacade.monitor.veto;

public interface VetoListener {

    enum VetoType { ROBOTMODE_CHANGE_MESSAGES }

    void veto(Class<?> source, VetoType type);

    void cancelVeto(Class<?> source, VetoType type);
}
