/*
 * Renders the safe home configuration as an HTML page for the safety setup summary.
 * createContributedPage first chooses a radian or degree converter and a matching number format
 * from useSIUnits and creates a new row generator. The private helpers then read those fields to
 * build a table with one row per joint, or a heading when no safe home is set.
 */
package com.ur.safety.safehome;

import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.swing.HTML;

import java.text.DecimalFormat;

import javax.inject.Inject;

public class SafeHomeToHtmlRenderer implements SafetySetupToHtmlContribution
{
	private SafetyTextResource translation;
	private SafetySetupPanesLookAndFeel lookAndFeel;
	
	/**
	 * These three fields are set on every createContributedPage call, and the helpers below read
	 * them, so the helpers only work after that call.
	 */
	private UnitsConverter jointPositionConverter;
	private DecimalFormat degFormat;
	private AlternatingBackgroundRowGenerator rowGenerator;

	@Inject
	public SafeHomeToHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel)
	{
		this.translation = translation;
		this.lookAndFeel = lookAndFeel;
	}
	
	@Override
	public HTMLPage createContributedPage( SafetySetup safetySetup, boolean useSIUnits )
	{
		this.jointPositionConverter = useSIUnits ? Units.getRadiansConverter() : Units.getDegreesConverter();
		// Radians get four decimals and degrees two, e.g. 1.570796 is shown as "1.5708" in SI
		// mode.
		this.degFormat = useSIUnits ? new DecimalFormat( "##0.0000" ) : new DecimalFormat( "##0.00" );
		// A new generator for each page, so row shading restarts on every rendered page.
		this.rowGenerator = new AlternatingBackgroundRowGenerator();

		return new HTMLPage( translation.safeHome(), createSafeHomeHTML(safetySetup.getComponent(SafeHomeConfiguration.class)) );
	}

	private String createSafeHomeHTML(SafeHomeConfiguration safeHomeConfiguration)
	{
		if(safeHomeConfiguration.isEnabled())
		{
			return HTML.table( lookAndFeel.panelWidth,
					HTML.tableRow( HTML.tableHeaderWithProperties( "align=left", translation.jointColumnHeader() ),
								   HTML.tableHeaderWithProperties( "align=center colspan=2 nowrap", translation.Position() ) ), //$NON-NLS-1$
					jointPositionRow( translation.joint0Name(), 0, safeHomeConfiguration ),
					jointPositionRow( translation.joint1Name(), 1, safeHomeConfiguration ),
					jointPositionRow( translation.joint2Name(), 2, safeHomeConfiguration ),
					jointPositionRow( translation.joint3Name(), 3, safeHomeConfiguration ),
					jointPositionRow( translation.joint4Name(), 4, safeHomeConfiguration ),
					jointPositionRow( translation.joint5Name(), 5, safeHomeConfiguration ) );
		}
		else
		{
			// A disabled configuration yields a heading only, with no table or joint values.
			return HTML.html( HTML.h2( translation.safeHomeNotSet() ) );
		}
	}

	private String jointPositionRow( String jointName, int jointNumber, SafeHomeConfiguration safeHomeConfiguration )
	{
		// Builds three cells: the joint name, the converted number and the converter's unit label.
		return rowGenerator.generate( HTML.tableCell( jointName ),
				HTML.tableCellNumber( getJointPosition(jointNumber, safeHomeConfiguration) ),
				HTML.tableCell( jointPositionConverter.getUnit() ) );
	}

	private String getJointPosition(int joint, SafeHomeConfiguration configuration)
	{
		// joint selects one of the six stored values, 0 to 5 as passed by createSafeHomeHTML, and
		// converts it before formatting.
		return degFormat.format( jointPositionConverter.convertFrom(configuration.getSafeHomePosition()[joint] ) );
	}
}
