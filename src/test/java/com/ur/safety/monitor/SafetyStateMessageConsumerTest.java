/*
 * Feeds one hand-built safety data package to SafetyStateMessageConsumer and checks where each
 * field lands. The checksum and three-position-device state go to injector sources. The
 * operational mode and elbow position go to qualified Broadcasters that the test binds. The
 * Streams holder gets those sources injected, so their last values can be read after consume
 * returns.
 */
package com.ur.safety.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Injector;
import com.ur.lang.react.Broadcaster;
import com.ur.lang.react.Recipe;
import com.ur.math.Length;
import com.ur.safety.ElbowPosition;
import com.ur.safety.monitor.model.CRCCheck;
import com.ur.safety.monitor.model.ModelBinder;
import com.ur.safety.monitor.model.ThreePositionDevice;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

public class SafetyStateMessageConsumerTest {

    static class Streams {
        /**
         * Field injection with the Source qualifier hands the test the recipes that the bound
         * sources publish on.
         */
        @javax.inject.Inject @com.ur.monitor.Source(CRCCheck.class) Recipe<CRCCheck> crc;
        @javax.inject.Inject @com.ur.monitor.Source(ThreePositionDevice.class) Recipe<ThreePositionDevice> threePositionDevice;
    }

    @Test
    public void safetyDataPackageReachesSourcesAndBroadcasters() throws Exception {
        Injector injector = new Injector();
        new ModelBinder().bind(injector);
        Broadcaster<ElbowPosition> elbow = new Broadcaster<ElbowPosition>();
        Broadcaster<SafetyOperationalMode> mode = new Broadcaster<SafetyOperationalMode>();
        injector.bindInstanceWithQualifier(Broadcaster.class, elbow, ElbowPosition.Qualifier.class);
        injector.bindInstanceWithQualifier(Broadcaster.class, mode, SafetyOperationalMode.Qualifier.class);
        Streams streams = injector.get(Streams.class);
        SafetyStateMessageConsumer consumer = injector.get(SafetyStateMessageConsumer.class);
        // Before any package the mode broadcaster already holds AUTOMATIC, so the MANUAL check
        // below shows that the package changed it.
        assertEquals(SafetyOperationalMode.AUTOMATIC, Broadcaster.latestProvider(mode).get());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The checksum is written as a signed int; 0xFFFFFFFE read unsigned is 4294967294, the
        // string the crc is compared against.
        out.writeInt(0xFFFFFFFE);
        // Two single bytes follow; after consume the device reports enabling and the mode is
        // MANUAL.
        out.writeByte(1);
        out.writeByte(1);
        // Three doubles for the elbow position and a fourth, 0.05, for its radius in SI units;
        // only y = 0.2 and the radius are asserted.
        out.writeDouble(0.1);
        out.writeDouble(0.2);
        out.writeDouble(0.3);
        out.writeDouble(0.05);
        // Package length is 4 + 1 + 1 + 4 × 8 = 38 bytes, and the consumer is expected to report
        // exactly that many read.
        int read = consumer.consume(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 38);

        assertEquals(38, read);
        assertTrue(streams.crc.lastProvider().get().equalTo("4294967294"));
        assertTrue(streams.threePositionDevice.lastProvider().get().isEnabling());
        assertEquals(SafetyOperationalMode.MANUAL, Broadcaster.latestProvider(mode).get());
        ElbowPosition position = Broadcaster.latestProvider(elbow).get();
        assertEquals(0.2, position.getPosition().y(), 1e-9);
        assertEquals(0.05, position.getRadius().getIn(Length.Unit.SI), 1e-9);
    }
}
