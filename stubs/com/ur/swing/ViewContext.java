// Stand-in for the host program's ViewContext: what a screen needs to build itself (texts, form
// builders, widget factory, fonts, help ids). Text resources come from the injector, so the
// bundle's own bindings (SafetyTextResource) are used.
package com.ur.swing;

import com.ur.injection.Builder;
import com.ur.swing.help.HelpIdAssigner;

import javax.inject.Inject;

public class ViewContext {

    private final Builder builder;
    private final HelpIdAssigner helpIdAssigner = new HelpIdAssigner();
    private final URFontFactory fontFactory = new URFontFactory();

    @Inject
    public ViewContext(Builder builder) {
        this.builder = builder;
    }

    public <T> T getTextResource(Class<T> type) {
        return builder.get(type);
    }

    public FormBuilder createFormBuilder() {
        return new FormBuilder();
    }

    public WidgetFactory createWidgetFactory() {
        return new WidgetFactory();
    }

    public HelpIdAssigner getHelpIdAssigner() {
        return helpIdAssigner;
    }

    public URFontFactory getFontFactory() {
        return fontFactory;
    }
}
