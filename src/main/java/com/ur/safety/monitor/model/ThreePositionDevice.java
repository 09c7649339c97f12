package com.ur.safety.monitor.model;

import com.ur.monitor.StreamedModel;

/**
 * One sample of the three-position enabling device from the SAFETY_DATA package: whether it is in
 * the enabling (middle) position.
 */
public class ThreePositionDevice implements StreamedModel {

    /**
     * Fixed at construction, so an emitted sample never changes.
     */
    private final boolean enabling;

    public ThreePositionDevice(boolean enabling) {
        this.enabling = enabling;
    }

    public boolean isEnabling() {
        return enabling;
    }

    @Override
    public String toString() {
        return "Three position device [" + enabling + "]";
    }
}
