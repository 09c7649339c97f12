/*
 * Supplies the icon and the localized label for each SafetyLimitMode, for widgets that show modes
 * as icon plus text. Icons come from a switch over the five handled modes. Each text call builds a
 * new SafetyTextResourceImpl whose locale is read from Settings when it is asked for, so labels
 * follow the language in effect at that moment.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.lang.resources.LocaleProvider;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.impl.SafetyTextResourceImpl;
import com.ur.swing.IconAndLabelProvider;
import com.ur.view.Settings;

import java.util.Locale;

import javax.swing.Icon;

public class SafetyModeIconAndTextProvider
    implements IconAndLabelProvider<SafetyLimitMode>
{
    @Override
    public Icon getIcon( final SafetyLimitMode value )
    {
        Icon icon = null;
        // A null value makes the enum switch throw a NullPointerException before any case runs.
        switch( value )
        {
            case DISABLED:
                icon = ImageResource.safetyLimitModeDisabled();
                break;
            case NORMAL:
                icon = ImageResource.safetyLimitModeNormal();
                break;
            case REDUCED:
                icon = ImageResource.safetyLimitModeReduced();
                break;
            case BOTH:
                icon = ImageResource.safetyLimitModeNormalAndReduced();
                break;
            case TRIGGER:
                icon = ImageResource.safetyLimitModeTriggerReduced();
                break;
            // Any constant not listed above ends here and throws IllegalStateException.
            default:
                throw new IllegalStateException( "The type " + value.getClass().getSimpleName() + " does not have an ICON supporting it!" );
        }
        return icon;
    }

    @Override
    public String getText( final SafetyLimitMode value )
    {
        // A new resource is built on every call, and getLocale reads the current language each
        // time it is asked.
        SafetyTextResource textResource = new SafetyTextResourceImpl( new LocaleProvider() {
           @Override
           public Locale getLocale() {
               return Settings.getLanguage().getLocale();
           }
        });
        return textResource.safetyLimitMode( value );
    }
}
