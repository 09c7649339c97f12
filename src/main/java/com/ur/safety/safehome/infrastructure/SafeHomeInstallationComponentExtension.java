/*
 * Adds an entry to the installation menu, in its "general" group, whose action opens
 * SafeHomeInstallationCardPanel. The action carries the localized Home name, the internal name
 * defined on the card panel and a help id.
 */
package com.ur.safety.safehome.infrastructure;

import com.ur.i18n.TextResource;
import com.ur.swing.ShowScreenActionImpl;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;

@Singleton
@Extension("InstallationMenu")
public class SafeHomeInstallationComponentExtension extends ShowScreenActionImpl implements MenuExtension {

    /**
     * The same help id that the card assigns to its graphics, edit and joint panels.
     */
    public static final String SAFE_HOME_HELP_ID = "gui:installation_Home";

    @Inject
    public SafeHomeInstallationComponentExtension(TextResource textResource) {
        super(SafeHomeInstallationCardPanel.class, null);

        putValue(Action.NAME, textResource.Home());
        putValue("InternalName", SafeHomeInstallationCardPanel.SHOW_SAFE_HOME_ACTION);
        putValue("HelpId", SAFE_HOME_HELP_ID);
    }

    @Override
    public MenuExtension.MenuContribution create() {
        return new MenuExtension.MenuContribution(this, "general", null);
    }
}
