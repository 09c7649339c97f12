// Stand-in for the host program's TooltipFactory: shows a tooltip-like information bubble below a
// component until the next mouse click anywhere.
package gui.tools.dialogs;

import com.ur.swing.BindingRegistration;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class TooltipFactory {

    public BindingRegistration showInformationTooltipCloseAnyClick(JComponent component, String message) {
        if (!component.isShowing()) {
            return BindingRegistration.NULL_REGISTRATION;
        }
        JToolTip tip = component.createToolTip();
        tip.setTipText(message);
        Point at = component.getLocationOnScreen();
        final Popup popup = PopupFactory.getSharedInstance().getPopup(component, tip, at.x, at.y + component.getHeight());
        popup.show();
        final AWTEventListener[] closer = new AWTEventListener[1];
        final BindingRegistration registration = new BindingRegistration() {
            @Override
            public void removeRegistration() {
                popup.hide();
                Toolkit.getDefaultToolkit().removeAWTEventListener(closer[0]);
            }
        };
        closer[0] = new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent event) {
                if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                    registration.removeRegistration();
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(closer[0], AWTEvent.MOUSE_EVENT_MASK);
        return registration;
    }
}
