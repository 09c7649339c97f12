// Stand-in for the host program's DisplayMessageFactory: shows a short message in a bubble below
// a component (error: red, warning: yellow, information: plain) and tints an error or warning
// field. Removing the registration hides the bubble and restores the field.
package com.ur.swing;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public final class DisplayMessageFactory {

    /** The background of a field without an error. */
    public static final Color OK_COLOR = Color.WHITE;

    private static final Color ERROR_COLOR = new Color(0xFFB4B4);
    private static final Color WARNING_COLOR = new Color(0xFFF0A0);
    private static final String REGISTRATION = "DisplayMessageFactory.registration";

    private DisplayMessageFactory() {
    }

    public static BindingRegistration error(JComponent component, String message) {
        return show(component, null, message, ERROR_COLOR, 0);
    }

    public static BindingRegistration warn(JComponent component, String message) {
        return show(component, null, message, WARNING_COLOR, 0);
    }

    public static BindingRegistration inform(JComponent component, String message) {
        return show(component, null, message, null, 0);
    }

    /** An information bubble with a title, wrapped at the given width. */
    public static BindingRegistration messageWithTitle(JComponent component, String title, String message, int width) {
        return show(component, title, message, null, width);
    }

    /** Removes the message last shown on the component. */
    public static void removeRegistration(JComponent component) {
        Object registration = component.getClientProperty(REGISTRATION);
        if (registration instanceof BindingRegistration) {
            ((BindingRegistration) registration).removeRegistration();
        }
    }

    private static BindingRegistration show(final JComponent component, String title, String message, Color tint, int width) {
        removeRegistration(component);
        final Color background = component.getBackground();
        if (tint != null) {
            component.setBackground(tint);
        }
        final String tooltip = component.getToolTipText();
        String text = "<html>" + (width > 0 ? "<div style=\"width:" + width + "px\">" : "")
                + (title != null ? "<b>" + title + "</b><br>" : "") + message + (width > 0 ? "</div>" : "") + "</html>";
        component.setToolTipText(text);
        Popup shown = null;
        if (component.isShowing() && message != null && !message.isEmpty()) {
            JToolTip bubble = component.createToolTip();
            bubble.setTipText(text);
            if (tint != null) {
                bubble.setBackground(tint);
            }
            Point at = component.getLocationOnScreen();
            shown = PopupFactory.getSharedInstance().getPopup(component, bubble, at.x, at.y + component.getHeight());
            shown.show();
        }
        final Popup popup = shown;
        BindingRegistration registration = new BindingRegistration() {
            @Override
            public void removeRegistration() {
                if (popup != null) {
                    popup.hide();
                }
                component.setToolTipText(tooltip);
                component.setBackground(background);
                if (component.getClientProperty(REGISTRATION) == this) {
                    component.putClientProperty(REGISTRATION, null);
                }
            }
        };
        component.putClientProperty(REGISTRATION, registration);
        return registration;
    }
}
