package com.ur.bean;

import java.beans.PropertyChangeSupport;

/**
 * Stand-in for the host program's property change support: java.beans.PropertyChangeSupport.
 */
public class URPropertyChangeSupport extends PropertyChangeSupport {

    public URPropertyChangeSupport(Object source) {
        super(source);
    }
}
