/*
 * Singleton HeaderMenu extension that supplies the show-active-safety-limits action in two forms.
 * createShowActiveSafetyLimitsAction takes an action from the injected provider, binds it to the
 * caller's component and wraps it in a MouseEventActionWrapper. create builds a menu contribution
 * placed in the middle of the header, whose button is made by the WidgetFactory at a preferred
 * size of 64 by 64. Each of these calls asks the provider for an action.
 */
package com.ur.safety.impl;

import com.ur.safety.SafetyActionFactory;
import com.ur.safety.ShowActiveSafetyLimitsAction;
import com.ur.swing.MouseEventActionWrapper;
import com.ur.swing.WidgetFactory;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;

import java.awt.Dimension;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

@Singleton
@Extension("HeaderMenu")
public class SafetyButtonFactoryImpl implements SafetyActionFactory, MenuExtension {
     
	 
     /**
      * Private, so instances are created only through injection.
      */
     @Inject private SafetyButtonFactoryImpl(
    		 Provider<ShowActiveSafetyLimitsAction> showActiveSafetyLimitsActionProvider,
    		 WidgetFactory widgetFactory)
     {
    	this.showActiveSafetyLimitsActionProvider = showActiveSafetyLimitsActionProvider; 
    	this.widgetFactory = widgetFactory;
     }

     
	
     private Provider<ShowActiveSafetyLimitsAction> showActiveSafetyLimitsActionProvider;
     private WidgetFactory widgetFactory;

     @Override
     public Action createShowActiveSafetyLimitsAction(JComponent parent) {
         return wrapActionWithMouseListener(parent);
     }
     
    private Action wrapActionWithMouseListener(JComponent parent) {
        ShowActiveSafetyLimitsAction va = showActiveSafetyLimitsActionProvider.get();
        // The action is bound to its component before it is wrapped.
        va.setComponent(parent);
        return new MouseEventActionWrapper(va);
    }    
     
	 public MenuContribution create() {
    	final ShowActiveSafetyLimitsAction showActiveSafetyLimitsAction = showActiveSafetyLimitsActionProvider.get();
        return MenuContribution.locateMiddle(new MenuContribution(showActiveSafetyLimitsAction) {
             public JComponent createComponent(Action action) {
                 JButton button = widgetFactory.createButton(action);
                 // The button exists only once createComponent runs, so the action is bound to it
                 // here rather than in create.
                 showActiveSafetyLimitsAction.setComponent(button);
                 // Prefix plus the interface's simple name gives
                 // "activeSafetyLimits.SafetyActionFactory".
                 button.setName("activeSafetyLimits." + SafetyActionFactory.class.getSimpleName());
                 button.setPreferredSize(new Dimension(64,64));
                 // The configured button is passed through createButtonFunction, and that result
                 // is what the menu shows.
                 return widgetFactory.createButtonFunction(button);
             }
         });
     }
}
