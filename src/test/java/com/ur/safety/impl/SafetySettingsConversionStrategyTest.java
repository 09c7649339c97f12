package com.ur.safety.impl;

import com.ur.injection.Injector;
import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponentConversionStrategy;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsCaretaker;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.SafetySetupProvider;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.domain.exposed.BoundariesContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.checksum.VersionContribution;
import com.ur.safety.checksum.SafetyChecksumGenerator;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_3_1;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_3_2;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_0;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_2;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_3;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_4;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_5;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.domain.G3GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.G5GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.SafetyLimitsContribution;
import com.ur.safety.hardware.SafetyMiscContribution;
import com.ur.safety.io.AbstractSafetyIOConfiguration;
import com.ur.safety.io.G3SafetyIOConfiguration;
import com.ur.safety.io.G5SafetyIOConfiguration;
import com.ur.safety.io.IOContribution;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOInputFunction;
import com.ur.safety.safehome.SafeHomeConfiguration;
import com.ur.safety.safehome.SafeHomeContribution;
import com.ur.safety.threepositionenabling.ThreePositionEnablingContribution;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.safety.workpiece.domain.WorkpieceContribution;
import com.ur.util.Optional;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.installation.InstallationComponentProvider;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A changed safety setup saved into an installation file and loaded back.
 */
public class SafetySettingsConversionStrategyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * An object of the interface whose String methods give the method name, boolean methods
     * false, and other methods null.
     */
    public static <T> T fake(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Class<?> returned = method.getReturnType();
                return returned == String.class ? method.getName() : returned == boolean.class ? Boolean.FALSE : null;
            }
        }));
    }

    /**
     * A lookup service that only computes checksums (by the generator of the setup's checksum
     * version, or the version asked for), has no controller setup and a caretaker that does
     * nothing.
     */
    static SafetySettingsLookupService checksumLookup() {
        final RobotChecksum presets = new RobotChecksum();
        final SafetyEndianConverter g5 = new SafetyEndianConverter.G5SafetyEndianConverter();
        final Map<ChecksumVersion, SafetyChecksumGenerator> generators = new HashMap<ChecksumVersion, SafetyChecksumGenerator>();
        for (SafetyChecksumGenerator each : new SafetyChecksumGenerator[]{new SafetyChecksumGenerator_1_0(presets),
                new SafetyChecksumGenerator_3_1(presets), new SafetyChecksumGenerator_3_2(presets), new SafetyChecksumGenerator_5_0(g5, presets),
                new SafetyChecksumGenerator_5_2(g5, presets), new SafetyChecksumGenerator_5_3(g5, presets),
                new SafetyChecksumGenerator_5_4(g5, presets), new SafetyChecksumGenerator_5_5(g5, presets)}) {
            generators.put(each.checksumVersion(), each);
        }
        final SafetySettingsCaretaker caretaker = fake(SafetySettingsCaretaker.class);
        return (SafetySettingsLookupService) Proxy.newProxyInstance(SafetySettingsLookupService.class.getClassLoader(),
                new Class<?>[]{SafetySettingsLookupService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getControllerSafetySetup")) {
                            return Optional.empty();
                        }
                        if (method.getName().equals("getCaretaker")) {
                            return caretaker;
                        }
                        if (!method.getName().equals("generateChecksum")) {
                            throw new UnsupportedOperationException(method.getName());
                        }
                        SafetySetup setup = (SafetySetup) args[0];
                        ChecksumVersion version = args.length > 1 ? (ChecksumVersion) args[1]
                                : setup.getComponent(VersionComponent.class).getChecksumVersion();
                        return generators.get(version).generateChecksum(setup);
                    }
                });
    }

    public static Injector injector(boolean g5) {
        Injector injector = new Injector();
        injector.bindInstance(SafetySettingsLookupService.class, checksumLookup());
        injector.bindToExtensionPoint(InstallationComponentProvider.class, SafetySetupProvider.class);
        injector.bindToExtensionPoint(InstallationComponentConversionStrategy.class, SafetySettingsConversionStrategy.class);
        injector.bindToExtensionPoint(SafetySetupContribution.class, VersionContribution.class);
        injector.bindToExtensionPoint(SafetySetupContribution.class, new SafetyMiscContribution());
        injector.bindToExtensionPoint(SafetySetupContribution.class, IOContribution.class);
        injector.bindToExtensionPoint(SafetySetupContribution.class, SafetyLimitsContribution.class);
        if (g5) {
            injector.bindProvider(SafetySetup.class, G5SafetySetupProvider.class);
            injector.bindClass(SafetyIOConfiguration.class, G5SafetyIOConfiguration.class);
            injector.bindClass(GeneralLimitsPersistence.class, G5GeneralLimitsPersistence.class);
            injector.bindToExtensionPoint(SafetySetupContribution.class, BoundariesContribution.createG5Contribution());
            injector.bindToExtensionPoint(SafetySetupContribution.class, new WorkpieceContribution());
            injector.bindToExtensionPoint(SafetySetupContribution.class, SafeHomeContribution.class);
            injector.bindToExtensionPoint(SafetySetupContribution.class, ThreePositionEnablingContribution.class);
        } else {
            injector.bindClass(SafetyIOConfiguration.class, G3SafetyIOConfiguration.class);
            injector.bindClass(GeneralLimitsPersistence.class, G3GeneralLimitsPersistence.class);
            injector.bindToExtensionPoint(SafetySetupContribution.class, BoundariesContribution.createG3Contribution());
        }
        RobotInstallationPersistence.useBuilder(injector);
        return injector;
    }

    /**
     * Changes a limit, a plane and an input, saves the installation and loads it back.
     */
    private SafetySetup saveChangedAndLoad(Installation installation, SafetySetup setup) throws Exception {
        setup.getComponent(SafetyLimitsComponent.class).getReducedLimits().setMaxToolForce(110);
        BoundaryPlane plane = setup.getComponent(SafetyBoundaries.class).getBoundaryPlane(2);
        plane.setPlaneParameters(new HessianNormalFormPlane(new Vector3(0.6, 0, 0.8), Length.from(-0.25, Length.Unit.SI)));
        plane.setSafetyMode(SafetyLimitMode.TRIGGER);
        plane.setName("Conveyor");
        setup.getComponent(SafetyIOConfiguration.class).setInput(new AbstractSafetyIOConfiguration.IOPair(2, 3), SafetyIOInputFunction.REDUCED_MODE);

        File file = folder.newFile("changed.installation");
        installation.setMetaData(new PersistanceMetaData("changed", file));
        RobotInstallationPersistence.save(installation);
        return RobotInstallationPersistence.load(file).getComponent(SafetySetup.class);
    }

    private static void assertSameWithMatchingCrc(SafetySetup saved, SafetySetup loaded, SafetySettingsLookupService lookup) {
        assertTrue(loaded.completelyEquals(saved));
        assertEquals(lookup.generateChecksum(saved), loaded.getComponent(VersionComponent.class).getLoadedCRCValue());
        assertEquals(lookup.generateChecksum(loaded), loaded.getComponent(VersionComponent.class).getLoadedCRCValue());
    }

    @Test
    public void g5InstallationIsLoadedAsSaved() throws Exception {
        Injector injector = injector(true);
        Installation installation = injector.get(Installation.class);
        SafetySetup setup = installation.getComponent(SafetySetup.class);
        setup.getComponent(SafetyBoundaries.class).getBoundaryPlane(2).getExtension(BoundaryPlane.ElbowExtension.class).setElbowRestricted(true);
        setup.getComponent(WorkpieceConfiguration.class).setWorkpieces(Collections.singletonList(
                new Workpiece("Gripper", null, new Sphere(new Vector3(0, 0.02, 0.15), Length.from(0.06, Length.Unit.SI)))));
        setup.getComponent(SafeHomeConfiguration.class).setSafeHomePosition(new float[]{0, -1.57f, 1.2f, 0, 1.57f, 0});

        SafetySetup loaded = saveChangedAndLoad(installation, setup);

        assertEquals(ChecksumVersion.VERSION_5_5, loaded.getComponent(VersionComponent.class).getChecksumVersion());
        assertTrue(loaded.getComponent(SafeHomeConfiguration.class).isEnabled());
        assertEquals("Conveyor", loaded.getComponent(SafetyBoundaries.class).getBoundaryPlane(2).getName());
        assertSameWithMatchingCrc(setup, loaded, injector.get(SafetySettingsLookupService.class));
        assertTrue(loaded.toString().contains("[ReducedModeTriggerPlanes]\nplane0 = [0.0, 0.0, 0.0, 0.0, 0]\nplane1 = [0.0, 0.0, 0.0, 0.0, 0]\n"
                + "plane2 = [0.6, 0.0, 0.8, -0.25, 1]\n"));
        assertTrue(loaded.toString().contains("[SafeHome]\nsafeHomePosition = [0.0, -1.57, 1.2, 0.0, 1.57, 0.0]\n"));
        assertFalse(loaded.completelyEquals(injector.get(Installation.class).getComponent(SafetySetup.class)));
    }

    @Test
    public void g3InstallationIsLoadedAsSaved() throws Exception {
        Injector injector = injector(false);
        Installation installation = injector.get(Installation.class);
        SafetySetup setup = installation.getComponent(SafetySetup.class);

        SafetySetup loaded = saveChangedAndLoad(installation, setup);

        assertEquals(ChecksumVersion.VERSION_3_2, loaded.getComponent(VersionComponent.class).getChecksumVersion());
        assertSameWithMatchingCrc(setup, loaded, injector.get(SafetySettingsLookupService.class));
        String controllerForm = loaded.toString();
        assertTrue(controllerForm.contains("plane2 = [0.6, 0.0, 0.8, -0.25]\n"));
        assertTrue(controllerForm.contains("[SafetyIOConfiguration]\nemergencyStopInputA = 255\nemergencyStopInputB = 255\nreducedModeInputA = 2\n"));
        assertFalse(controllerForm.contains("[WorkpieceConfiguration]"));
    }
}
