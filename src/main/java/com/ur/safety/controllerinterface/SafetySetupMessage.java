/*
 * Reads one safety setup message from a binary stream into a new SafetySetup. A leading boolean
 * says whether the message is valid. If it is, every parser in the injected Parsers set consumes
 * its part of the stream in order, and then each active parser's component is stored in the setup.
 * The checksum version is taken from the lookup service and passed to each parser so it can follow
 * version-dependent layouts.
 */
package com.ur.safety.controllerinterface;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.util.logging.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Provider;

public class SafetySetupMessage {

    private final SafetySettingsLookupService lookupService;
    private final Provider<SafetySetup> safetySetupProvider;
    private final Parsers parsers;

    /**
     * Replaced on every parseMessage call; null before the first call and after a message whose
     * valid flag is false.
     */
    private SafetySetup safetySetup;

    @Inject
    protected SafetySetupMessage(SafetySettingsLookupService lookupService,
            Provider<SafetySetup> safetySetupProvider,
            Parsers parsers) {
        this.lookupService = lookupService;
        this.safetySetupProvider = safetySetupProvider;
        this.parsers = parsers;
    }

    public SafetySetup getResult() {
        return safetySetup;
    }

    /**
     * Returns the byte count reported by the counting wrapper, so callers learn how much of the
     * stream the message used.
     */
    public int parseMessage(DataInput originalStream) throws IOException {
        safetySetup = safetySetupProvider.get();
        ChecksumVersion checksumVersion = lookupService.getSafetyComponent(VersionComponent.class).getChecksumVersion();
        // The new setup gets the checksum version that the parsers receive, so its version matches
        // the layout used to read it.
        safetySetup.getComponent(VersionComponent.class).setChecksumVersion(checksumVersion);
        CountingDataInput stream = new CountingDataInput(originalStream);

        // Storing is a separate second pass. If any parser throws IOException, the new setup keeps
        // its version but none of the parsed components.
        if (stream.readBoolean()) {
            for (Parser each : parsers) {
                each.parse(stream, checksumVersion);
            }
            for (Parser<?> each : parsers) {
                if (each.isActive())
                    setComponent(safetySetup, each);
            }
        } else {
            Log.warning("SAFETY_SETUP: URControl did not generate a valid message");
            safetySetup = null;
        }
        return stream.getBytesRead();
    }

    /**
     * The type parameter ties getType and getResult of one parser together, which the wildcard
     * loop variable alone would not allow.
     */
    private <T extends SafetySetupComponent> void setComponent(SafetySetup safetySetup, Parser<T> each) {
        safetySetup.setComponent(each.getType(), each.getResult());
    }

    /**
     * Every parse call must consume exactly its own bytes, because the next parser continues on
     * the same stream. getType and getResult are used only when isActive returns true.
     */
    public interface Parser<T extends SafetySetupComponent> {

        void parse(DataInput input, ChecksumVersion msgChecksumVersion) throws IOException;
        
        Class<T> getType();

        T getResult();
        
        boolean isActive();
    }

    /**
     * Base for parsers whose results are always stored after parsing.
     */
    public static abstract class ActiveParserTemplate<T extends SafetySetupComponent> implements Parser<T> {
        public boolean isActive() {
            return true;
        }
    }

    /**
     * Discards numBytes bytes whatever the version. Its null type and result are never read by
     * parseMessage, because isActive returns false.
     */
    public static class SkipParser implements Parser<SafetySetupComponent> {

        private final int numBytes;

        public SkipParser(int numBytes) {
            this.numBytes = numBytes;
        }

        @Override
        public void parse(DataInput input, ChecksumVersion version) throws IOException {
            for (int i = 0; i < numBytes; i++) {
                input.readByte();
            }
        }

        @Override
        public Class<SafetySetupComponent> getType() {
            return null;
        }

        @Override
        public SafetySetupComponent getResult() {
            return null;
        }

        @Override
        public boolean isActive() {
            return false;
        }
        
    }

    /**
     * Discards numBytes bytes only when the message version is at least atLeastVersion, and reads
     * nothing otherwise. For example, with numBytes 4, an older message has no bytes consumed here
     * and the next parser starts on the following field.
     */
    public static class SkipIfAtLeastParser implements Parser<SafetySetupComponent> {

        private final int numBytes;
        private final ChecksumVersion atLeastVersion;

        public SkipIfAtLeastParser(int numBytes, ChecksumVersion atLeastVersion) {
            this.numBytes = numBytes;
            this.atLeastVersion = atLeastVersion;
        }

        @Override
        public void parse(DataInput input, ChecksumVersion version) throws IOException {
            if (version.atLeast(atLeastVersion)) {
                for (int i = 0; i < numBytes; i++) {
                    input.readByte();
                }
            }
        }

        @Override
        public Class<SafetySetupComponent> getType() {
            return null;
        }

        @Override
        public SafetySetupComponent getResult() {
            return null;
        }

        @Override
        public boolean isActive() {
            return false;
        }
        
    }

    /**
     * Keeps constructor argument order, and parseMessage iterates over it twice per message: once
     * to parse and once to store. Arrays.asList gives a fixed-size list, so the set cannot grow
     * after construction.
     */
    public static class Parsers implements Iterable<Parser> {
        private final Iterable<Parser> parsers;

        public Parsers(Parser... parsers) {
            this.parsers = Arrays.asList(parsers);
        }
        
        @Override
        public Iterator<Parser> iterator() {
            return parsers.iterator();
        }
        
    }
}
