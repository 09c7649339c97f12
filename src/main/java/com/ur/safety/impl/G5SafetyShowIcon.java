/*
 * Shows or clears an icon for a component without touching the component itself: it broadcasts to
 * ShowIconListener subscribers through the injected EventManager. Clearing is done by showing the
 * blank image resource, so both public methods share the same event path.
 */
package com.ur.safety.impl;

import com.ur.resources.ImageResource;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.swing.card.ShowIconListener;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;

import java.awt.Component;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Icon;

@Singleton
public class G5SafetyShowIcon implements ShowIcon {

	private EventManager manager;
	
	@Inject
	public G5SafetyShowIcon(EventManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void show(final Icon thisIcon, final Component forChildComponent) {
        setIcon(forChildComponent, thisIcon);
	}

	@Override
	public void clearIcon(final Component forChildComponent) {
        setIcon(forChildComponent, ImageResource.blank());
	}

	private void setIcon(final Component forChildComponent,
			final Icon thisIcon) {
		// Every ShowIconListener gets the same component and icon; the final parameters are
		// captured by the anonymous strategy.
		manager.fireEvent(ShowIconListener.class, new NotificationStrategy<ShowIconListener>() {
        	@Override
        	public void notify(ShowIconListener listener) {
        		listener.setIcon(forChildComponent, thisIcon);
        	}
		});
	}

}
