package com.ur.bean;

import java.beans.PropertyChangeListener;

/**
 * Stand-in for the host program's interface of an object that reports property changes.
 */
public interface PropertyChangeSite {

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
