/*
 * Wraps a checksum string received as a streamed model, prints it in a labelled form and compares
 * it with a locally generated checksum.
 */
package com.ur.safety.monitor.model;

import com.ur.lang.EqualsUtil;
import com.ur.monitor.StreamedModel;

public class CRCCheck implements StreamedModel {

    public final String value;

    public CRCCheck(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "CRC Check [" + value +"]";
    }

    public boolean equalTo(String generatedChecksum) {
        return EqualsUtil.equals(value, generatedChecksum);
    }

}
