/*
 * Feeds a hand-built 176-byte tolerances message to SafetyComplianceTolerancesMessageConsumer and
 * checks both the tolerance object it fills and the listener notification. The lookup is a dynamic
 * proxy that returns the same tolerances object for every method call. A SafetyChangeListener
 * registered on the static registry captures what the consumer announces.
 */
package com.ur.safety.controllerinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.util.event.EventNotificationService;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SafetyComplianceTolerancesMessageConsumerTest {

    @Test
    public void tolerancesMessageFillsTheTolerancesAndTellsListeners() throws IOException {
        final SafetyComplianceTolerances tolerances = new SafetyComplianceTolerances();
        // Any method on the proxy returns the tolerances object, so the consumer fills that very
        // instance.
        SafetySettingsLookupService lookup = (SafetySettingsLookupService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SafetySettingsLookupService.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return tolerances;
                    }
                });
        // A one-element array lets the anonymous listener hand back what it received.
        final SafetyComplianceTolerances[] received = new SafetyComplianceTolerances[1];
        EventNotificationService.register(this, SafetyChangeListener.class, new SafetyChangeListener.Template() {
            @Override
            public void safetyTolerancesReceived(SafetyComplianceTolerances t) {
                received[0] = t;
            }
        });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // 16 doubles, 128 bytes; only the first differs, and it is read back as the speed
        // tolerance 0.2.
        for (int i = 0; i < 16; i++) {
            out.writeDouble(i == 0 ? 0.2 : 0.5);
        }
        // 6 ints, 24 bytes; only the first is 1.
        for (int i = 0; i < 6; i++) {
            out.writeInt(i == 0 ? 1 : 0);
        }
        // 3 doubles, 24 bytes, for 128 + 24 + 24 = 176.
        out.writeDouble(0.02);
        out.writeDouble(0.003);
        out.writeDouble(0.04);

        new SafetyComplianceTolerancesMessageConsumer(lookup).consume(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 176);
        // Unregistered before the assertions, so a failing assertion cannot leave the listener in
        // the static registry.
        EventNotificationService.unregister(this, SafetyChangeListener.class);

        // Proves the length passed to consume equals what was written.
        assertEquals(176, bytes.size());
        assertEquals(0.2, tolerances.getSpeedTolerance(), 1e-9);
        // Joint 0 is expected at 2π + 0.5, although no double written holds that value; joint 0 is
        // the only one whose int is 1.
        assertEquals(2 * Math.PI + 0.5, tolerances.getJointPositionTolerance()[0], 1e-9);
        assertEquals(0.003, tolerances.getToolPositionTolerance(), 1e-9);
        assertEquals(0.04, tolerances.getTriggerToolPositionTolerance(), 1e-9);
        assertSame(tolerances, received[0]);
    }
}
