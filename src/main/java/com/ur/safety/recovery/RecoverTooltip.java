/*
 * Singleton 3D label that tells the user to move the robot out of the restriction zone; it starts
 * hidden, and its fixed position, width, colours and font are all set once in the constructor.
 */
package com.ur.safety.recovery;

import com.ur.polyscope.visualizer.j3dcomponent.J3DLabel;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.ViewContext;

import java.awt.Color;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton scope means every strategy that injects this label shares one instance, so visibility
 * set by one of them is seen by all.
 */
@Singleton
public class RecoverTooltip extends J3DLabel {

    // Constants
    private static final int TEXT_X_LOCATION = 10;
    private static final int TEXT_Y_LOCATION = 400;

    private static final int BOUND_WIDTH_PIXELS = 370;
    private static final int BOUND_HEIGHT_PIXELS = 0;

    @Inject
    public RecoverTooltip(ViewContext viewContext) {
        super(viewContext.getTextResource(SafetyTextResource.class).moveRobotOutOfRestrictionZone());

        setVisible(false);
        setLocation(TEXT_X_LOCATION, TEXT_Y_LOCATION);

        setBounds(BOUND_WIDTH_PIXELS, BOUND_HEIGHT_PIXELS);

        setBackground(new Color(194,225,246));
        setBorderColor(new Color(86,160,211));
        setFont(viewContext.getFontFactory().getDefaultFont());
    }
}
