package com.ur.safety.util.externalapi;

import com.ur.polyscope.internaltcp.core.TCP;

/**
 * A component to select a tool center point (TCP) of a safety mode.
 *
 * The view of this component can forward its selection state to this presenter with the
 * {@link #selectTCP(com.ur.polyscope.internaltcp.core.TCP)}  or the {@link #selectDefaultTCP()}
 * key methods.
 * 
 */
public interface SelectTCPPresenter {
    /**
     * Selects an existing TCP
     *
     * @param tcp TCP to select
     */
    void selectTCP(TCP tcp);


    /**
     * Selects the default TCP (the origin of the robot)
     */
    void selectDefaultTCP();

    /**
     * Synchronizes the TCP of this safety mode with what is selected in the External TCP configuration
     */
    void synchronizeTCP();


}
