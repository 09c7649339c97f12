/*
 * Tracks the validation status of registered number fields and shows one combined error, warning
 * or no icon on an owner component. Each field's document listener stores that field's status in a
 * shared map and then recomputes the combined status from the whole map.
 */
package com.ur.safety.util.infrastructure;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.resources.ImageResource;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.number.NumberField;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class SimpleSwingFormValidation {
    private Map<JComponent, Errorable.Status> componentStatus;
    private JComponent owner;
    private ShowIcon showIcon;

    public SimpleSwingFormValidation(JComponent owner, ShowIcon showIcon) {
        this.owner = owner;
        this.showIcon = showIcon;
        componentStatus = new HashMap<>(23);
    }


    public void addComponent(final NumberField field) {
        field.getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void update() {
                // A field appears in the map only after its first document change, so until then
                // it does not affect the combined status.
                componentStatus.put(field, getStatus(field));
                updateFormStatus();
            }
        });
    }

    private void updateFormStatus() {
        Errorable.Status status = Errorable.Status.OK;
        // Error outranks warning: the first error found shows the error icon and returns at once.
        // Otherwise any warning shows the warning icon, and an all-OK or empty map clears the
        // icon.
        for (Errorable.Status each : this.componentStatus.values()) {
            switch (each) {
                case Error:
                    showIcon.show(ImageResource.formError(), owner);
                    return;
                case Warning:
                    status = Errorable.Status.Warning;
                    break;
                default:
            }
        }
        if (status == Errorable.Status.OK) {
            showIcon.clearIcon(owner);
        }
        if (status == Errorable.Status.Warning) {
            showIcon.show(ImageResource.formWarning(), owner);
        }
    }

    private Errorable.Status getStatus(NumberField field) {
        return (field.hasError()) ? Errorable.Status.Error : (field.hasWarning()) ? Errorable.Status.Warning : Errorable.Status.OK;
    }
}
