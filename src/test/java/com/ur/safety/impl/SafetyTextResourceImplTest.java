/*
 * Calls each public String-returning method of SafetyTextResource by reflection, with a made-up
 * value per parameter, and fails if a result still holds a !key! token or any '{'. A second test
 * compares three formatted texts with exact English strings. The English locale is fixed so those
 * exact strings can match.
 */
package com.ur.safety.impl;

import com.ur.monitor.model.JointType;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates;

import java.lang.reflect.Method;
import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The translations file holds every text the safety screens read, with the placeholders spelled
 * as SafetyTextResourceImpl replaces them.
 */
public class SafetyTextResourceImplTest {

    private final SafetyTextResourceImpl texts = new SafetyTextResourceImpl(Locale.ENGLISH);

    @Test
    public void everyTextIsTranslatedAndFilledIn() throws Exception {
        // getMethods also lists inherited public methods; any method that does not return String
        // is skipped.
        for (Method each : SafetyTextResource.class.getMethods()) {
            if (each.getReturnType() != String.class) {
                continue;
            }
            Object[] arguments = new Object[each.getParameterCount()];
            for (int i = 0; i < arguments.length; i++) {
                arguments[i] = argument(each.getParameterTypes()[i]);
            }
            String text = (String) each.invoke(texts, arguments);
            // (?s) lets '.' cross line breaks, so a text spread over several lines is searched as
            // a whole; the message names the failing method and its text.
            assertFalse(each.getName() + ": " + text, text.matches("(?s).*![A-Za-z0-9_]+!.*") || text.contains("{"));
        }
    }

    @Test
    public void placeholdersTakeTheirFormat() {
        // 12.345 shows as 12.3, so the value is written with one decimal place and the unit
        // follows it.
        assertEquals("Elbow is close to its maximum limit: 12.3 deg",
                texts.targetCloseToJointMaximumLimit("Elbow", 12.345, "deg"));
        assertEquals("Trigger Reduced Mode", texts.safetyLimitMode(SafetyLimitMode.TRIGGER));
        assertEquals("Wrist 3", texts.joint(JointType.WRIST3));
    }

    private static Object argument(Class<?> type) {
        if (type == String.class) {
            return "mm";
        }
        // Only a parameter declared as raw Enum gets a real constant.
        if (type == Enum.class) {
            return SphericalAngleCoordinates.AZIMUTH;
        }
        // The (Object) cast keeps the ternary from promoting 1 and 1L to double, so invoke
        // receives an Integer or a Long it can unbox for int or long parameters.
        return type == int.class ? 1 : type == long.class ? 1L : (Object) 1.0;
    }
}
