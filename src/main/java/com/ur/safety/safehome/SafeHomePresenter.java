/*
 * Drives the safe home panel from the SafeHomeConfiguration held by the safety settings provider
 * and the home settings held by the installation lookup. The panel registers via setView, after
 * which activate pushes canvas visibility, joint values, the sync hint and enablement into it, but
 * only while it is showing; reset repeats this. Sync copies the home position into the
 * configuration, and delete restores the default position and unassigns the safe home outputs.
 * Both fire a home-or-safe-home-changed event and then refresh the view. The nested
 * EnableSafeHomeView ties button enablement to the safety lock.
 */
package com.ur.safety.safehome;

import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOOutputFunction;
import com.ur.safety.security.SafetyLock;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.polyscope.persistence.installation.safehome.SafeHomeSettings;

import gui.installation.HomeOrSafeHomeChangedListener;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SafeHomePresenter implements ReloadOnSafetyLoaded
{
	private SafeHomeConfiguration configuration;
	private SafetySettingsLookupService provider;
	private EnableSafeHomeView enablement;

	private SafeHomePanel view;
	private InstallationComponentLookup lookupService;
	private EventManager eventManager;

	@Inject
	public SafeHomePresenter( SafetySettingsLookupService provider, EnableSafeHomeView enablement,
													  InstallationComponentLookup lookupService,
	                                                  EventManager eventManager )
	{
		this.provider = provider;
		this.enablement = enablement;
		this.lookupService = lookupService;
		this.eventManager = eventManager;
	}

	public void setView( SafeHomePanel view )
	{
		// Fetched here so that isSyncedToHome, sync and delete have a configuration even before
		// activate has run with the view showing.
		this.configuration = provider.getSafetyComponent( SafeHomeConfiguration.class );

		this.view = view;
		enablement.setView( view );

		activate();
	}

	public void activate()
	{
		// Nothing is refreshed while the panel is hidden; a later call from the panel's activate
		// or from reset performs the update.
		if ( view.isShowing() )
		{
			configuration = this.getConfiguration();

			view.setRobotCanvasVisible( configuration.isEnabled() );
			view.setVisualizedRobotPosition( configuration.getSafeHomePosition() );
			view.setJointsValueLabels( configuration.getSafeHomePosition(), configuration.isEnabled() );
			view.setSyncHint(this.isSyncedToHome());

			enablement.updateEnablement();
		}
	}

	public SafeHomeConfiguration getConfiguration()
	{
		return provider.getSafetyComponent( SafeHomeConfiguration.class );
	}

	public void deleteSafeHomePosition()
	{
		SafetyIOConfiguration io = provider.getSafetyComponent( SafetyIOConfiguration.class );

		// Set all safe home outputs to unassigned
		io.setOutput( io.getSafeHomeOutputs(), SafetyIOOutputFunction.UNASSIGNED );

		// Go to safe home is off
		configuration.setSafeHomePosition( SafeHomeConfiguration.DEFAULT_POSITION );
		notifyPositionHasChanged();
		activate();
	}

	public SafeHomeSettings getSafeHomeSettings()
	{
		return lookupService.getComponent( SafeHomeSettings.class );
	}

	public boolean isSyncedToHome()
	{
		SafeHomeSettings safeHomeSettings = getSafeHomeSettings();
		return configuration.isSafeHomeSyncedToHome(safeHomeSettings.getPosition());
	}
	public void syncSafeHomePosition()
	{
		SafeHomeSettings safeHomeSettings = lookupService.getComponent( SafeHomeSettings.class );

		// Only an enabled home position is copied. Otherwise the configuration is left unchanged
		// and a tooltip appears on the sync button.
		if ( safeHomeSettings.isEnabled() )
		{
			configuration.setSafeHomePositionFromJointPositionVector( safeHomeSettings.getPosition() );
			notifyPositionHasChanged();
			activate();
		}
		else
		{
			view.showHomePositionTooltip();
		}
	}

	private void notifyPositionHasChanged()
	{
		// Every registered HomeOrSafeHomeChangedListener receives homeOrSafeHomeChanged through
		// the event manager.
		eventManager.fireEvent( HomeOrSafeHomeChangedListener.class, new NotificationStrategy<HomeOrSafeHomeChangedListener>()
		{
			@Override
			public void notify( HomeOrSafeHomeChangedListener listener )
			{
				listener.homeOrSafeHomeChanged();
			}
		} );
	}

	@Override
	public void reset()
	{
		activate();
	}

	@Singleton
	static class EnableSafeHomeView implements SafetyLock.SafetyLockListener
	{
		private SafetyLock safetyLock;
		private SafeHomePanel view;

		@Inject
		public EnableSafeHomeView( SafetyLock safetyLock )
		{
			this.safetyLock = safetyLock;
			safetyLock.addSafetyLockListener( this );
		}

		public void setView(SafeHomePanel view)
		{
			this.view = view;
			updateEnablement();
		}

		public void updateEnablement()
		{
			// Enables the buttons exactly when the safety lock is not locked; doLock and doUnlock
			// apply the same rule when the lock changes.
			this.view.enableComponents( !safetyLock.isLocked() );
		}

		@Override
		public void doUnlock()
		{
			view.enableComponents( true );
		}

		@Override
		public void doLock()
		{
			view.enableComponents( false );
		}
	}
}
