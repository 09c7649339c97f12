/*
 * Program component that only carries a CRC string and reports CrcComponent as its type.
 */
package com.ur.safety.checksum;

import com.ur.polyscope.program.ProgramComponent;

/**
 * A program component holding a safety CRC value
 */
public class CrcComponent implements ProgramComponent {
	/**
	 * Null until setCrcValue is called; stored as given.
	 */
	private String crcValue;
	

	public Class<? extends ProgramComponent> getType() {
		return CrcComponent.class;
	}

	public void setCrcValue(String crcValue) {
		this.crcValue = crcValue;
	}

	public String getCrcValue() {
		return crcValue;
	}

}
