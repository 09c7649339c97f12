/*
 * Sets versions on a SafetyControlBoardVersionSite that the SCBVersionPresenter reads. It then
 * checks the text of the label each board's About box extension creates once that label is shown
 * in a packed, visible frame. Texts come from a dynamic proxy, so a fallback message can be
 * checked by key and arguments without real translations.
 */
package com.ur.safety.version;

import com.ur.polyscope.version.Version;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.extensible.VerticalPlacementExtension;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The About box labels show the versions the last safety version message set.
 */
public class DisplayScbVersionTest {

    private final SafetyControlBoardVersionSite site = new SafetyControlBoardVersionSite();
    private final SCBVersionPresenter presenter = new SCBVersionPresenter(site);
    /** Each text is its key with its arguments. */
    private final SafetyTextResource text = (SafetyTextResource) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{SafetyTextResource.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // For example, a call to
                    // safetyVersionOlderThanVersionSupportingVersionReporting with "1235" returns
                    // "safetyVersionOlderThanVersionSupportingVersionReporting[1235]". A call with
                    // no arguments returns just the method name.
                    return method.getName() + (args == null ? "" : Arrays.toString(args));
                }
            });

    /** The label's text once the About box is shown. */
    private static String shown(VerticalPlacementExtension extension) throws Exception {
        JFrame about = new JFrame();
        try {
            // The extension's component is expected to be a JLabel; any other type fails here with
            // a ClassCastException.
            JLabel label = (JLabel) extension.create().getComponent();
            about.add(label);
            about.pack();
            about.setVisible(true);
            // The empty task waits until every event already queued by showing the frame has run,
            // so any label update posted to the event thread is in place before the text is read.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                }
            });
            return label.getText();
        } finally {
            // Disposing the frame in finally closes it even when the cast or the read throws.
            about.dispose();
        }
    }

    @Test
    public void aboutShowsBothBoardsVersions() throws Exception {
        site.setSafetyControlBoardVersions(new Version("URSafetyA", 3, 4, 1, "77"), new Version("URSafetyB", 3, 4, 2, "78"), true);
        assertEquals("3.4.1.77", shown(new DisplayScbAVersion(text, presenter)));
        assertEquals("3.4.2.78", shown(new DisplayScbBVersion(text, presenter)));
    }

    @Test
    public void aBoardWithoutVersionReportingShowsItsRevision() throws Exception {
        // With the last argument false and zero version numbers, board B shows the fallback text
        // carrying its build string "1235" instead of "0.0.0.1235".
        site.setSafetyControlBoardVersions(new Version("URSafetyA", 0, 0, 0, "1234"), new Version("URSafetyB", 0, 0, 0, "1235"), false);
        assertEquals("safetyVersionOlderThanVersionSupportingVersionReporting[1235]", shown(new DisplayScbBVersion(text, presenter)));
    }
}
