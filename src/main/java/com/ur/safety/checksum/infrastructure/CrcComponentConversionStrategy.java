/*
 * Stores a program's CrcComponent as one string attribute and rebuilds it on load.
 * writeToAttributes takes the component from the root node and writes its CRC value, and
 * readFromAttributes reads the same key back into a new CrcComponent.
 */
package com.ur.safety.checksum.infrastructure;

import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.program.ProgramComponent;
import com.ur.polyscope.program.ProgramRootNode;
import com.ur.safety.checksum.CrcComponent;

import gui.program.persistence.MetaComponentConversionStrategy;

public class CrcComponentConversionStrategy implements MetaComponentConversionStrategy {

    /**
     * Both directions use this key, so a value written under it is read back only while the key
     * stays the same.
     */
    public static final String CRC_VALUE = "crcValue";

    /* Write section */
    @Override
    public void writeToAttributes(ProgramRootNode programRootNode, PersistWriter writer) {
        CrcComponent component = programRootNode.getComponent(CrcComponent.class);
        writer.addAttribute(CRC_VALUE, component.getCrcValue());
    }

    /* Read section */
    @Override
    public ProgramComponent readFromAttributes(PersistReader reader) {
        CrcComponent result = new CrcComponent();
        result.setCrcValue(reader.getStringAttribute(CRC_VALUE));
        return result;
    }
}
