/*
 * Converts a SafetySetup to and from its persisted installation form. marshal copies the setup
 * into Options and adds a "Safety Checksum" section holding the lookup service's checksum and the
 * setup's checksum version. unmarshal takes a new setup from the injected provider and reads the
 * stored options into it. The class registers itself under the SafetySettings alias.
 */
package com.ur.safety.impl;

import com.ur.polyscope.installation.InstallationComponentConversionStrategy;
import com.ur.polyscope.persistence.ConversionStrategyTemplate;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.persistence.PrimitiveDictionary;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.VersionComponent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class SafetySettingsConversionStrategy extends ConversionStrategyTemplate<SafetySetup> 
	implements InstallationComponentConversionStrategy<SafetySetup> {

    public static final String SAFETY_SETTINGS = "SafetySettings";
    private final SafetySettingsLookupService lookupService;
    private final Provider<SafetySetup> safetySetupProvider;

    @Inject
    public SafetySettingsConversionStrategy(SafetySettingsLookupService lookupService,
                                            Provider<SafetySetup> safetySetupProvider) {
        super(SafetySetup.class);
        this.lookupService = lookupService;
        this.safetySetupProvider = safetySetupProvider;
    }
    
    @Override
    public void marshal(SafetySetup s, PersistWriter writer) {
        Options options = new Options();
        s.copyTo(options);

        // The checksum is computed from the setup object and stored in the same Options as the
        // copied settings.
        PrimitiveDictionary safetyChecksum = options.getSection("Safety Checksum");
        safetyChecksum.setString("crc", lookupService.generateChecksum(s));
        // The version is stored as its string form next to the crc.
        safetyChecksum.setString("version", s.getComponent(VersionComponent.class).getChecksumVersion().toString());
        writer.addValue(options);
    }

    @Override
    public SafetySetup unmarshal(PersistReader reader) {
        // Starting from the provider, rather than a bare constructor, gives a setup with its
        // injected dependencies before readFrom applies the stored values.
        SafetySetup result = safetySetupProvider.get();
        Options safetyOptions = reader.getOptionsValue();
        result.readFrom(safetyOptions);
        return result;
    }

    public Map<String, Class<? extends SafetySetup>> getClassAliases(boolean forMarshalling) {
        // Double-brace initialisation creates an anonymous HashMap subclass; the same single alias
        // is returned whether forMarshalling is true or false.
        return new HashMap<String, Class<? extends SafetySetup>>() {
            {
                put(SAFETY_SETTINGS, SafetySetup.class);
            }};
    }

}
