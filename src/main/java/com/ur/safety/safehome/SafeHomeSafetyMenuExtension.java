/*
 * Adds a Safety entry to the installation menu that opens SafeHomeCardPanel. The entry carries the
 * translated safe home name, the panel's show action name as internal name, and the same help id
 * the panel uses.
 */
package com.ur.safety.safehome;

import com.ur.safety.SafetyTextResource;
import com.ur.swing.ShowScreenActionImpl;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
@Extension( "InstallationMenu" )
public class SafeHomeSafetyMenuExtension extends ShowScreenActionImpl implements MenuExtension
{
	@Inject
	public SafeHomeSafetyMenuExtension(SafetyTextResource safetyResource)
	{
		super( SafeHomeCardPanel.class, null );

		this.putValue( "Name", safetyResource.safeHome() );
		this.putValue( "InternalName", SafeHomePanel.SHOW_SAFE_HOME_ACTION );
		this.putValue( "HelpId", "gui:installation_Safe_Home_Position" );
	}

	@Override
	public MenuContribution create()
	{
		// Places this action under the "Safety" group of the installation menu.
		return new MenuContribution( this, "Safety", null );
	}
}
