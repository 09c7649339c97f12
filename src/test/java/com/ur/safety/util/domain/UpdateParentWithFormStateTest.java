/*
 * Registers UpdateParentWithFormState as a listener on a Swing form validation. The test records
 * every icon it asks ShowIcon to show or clear and every status it passes to its status listener,
 * then validates four inputs one after another. Both recordings grow by one entry per validate
 * call, so the lists line up entry by entry with the inputs.
 */
package com.ur.safety.util.domain;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.resources.ImageResource;
import com.ur.safety.impl.JTextFieldValidatorWithStrategy;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationFactory;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A form of one field with an error range (0..100) and a warning range (0..50) tells its parent
 * Error, Warning or OK, with the matching icon, each time the field changes.
 */
public class UpdateParentWithFormStateTest {

    @Test
    public void parentFollowsTheWorstFailingValidation() {
        // Shown and cleared icons go into one list; a clear is stored as null so it keeps its
        // place in the sequence.
        final List<Icon> shown = new ArrayList<Icon>();
        JPanel parent = new JPanel();
        UpdateParentWithFormState state = new UpdateParentWithFormState(new ShowIcon() {
            public void show(Icon icon, Component component) {
                shown.add(icon);
            }

            public void clearIcon(Component component) {
                shown.add(null);
            }
        }, parent);
        final List<Errorable.Status> told = new ArrayList<Errorable.Status>();
        // Every status reported to listeners is appended in order.
        state.addStatusListener(told::add);

        JTextField field = new JTextField();
        SwingFormValidation form = new SwingFormValidation();
        form.addFormListener(state);
        // The error range 0..100 and the warning range 0..50 are attached to the same field, so
        // the worse of the two failing checks decides the state.
        form.addErrorValidation(field, new JTextFieldValidatorWithStrategy(field,
                ValidationFactory.getRangeValidator(0, 100, "0 to 100"), FormValidation.ValidationLevel.Error));
        form.addWarningValidation(field, new JTextFieldValidatorWithStrategy(field,
                ValidationFactory.getRangeValidator(0, 50, "above 50"), FormValidation.ValidationLevel.Warning));

        // Trace: "150" fails both ranges and gives Error. "75" passes 0..100 but fails 0..50 and
        // gives Warning. "25" passes both, gives OK and clears the icon. "abc" is not a number and
        // gives Error again.
        for (String each : new String[]{"150", "75", "25", "abc"}) {
            field.setText(each);
            form.validate();
        }

        assertEquals(java.util.Arrays.asList(Errorable.Status.Error, Errorable.Status.Warning, Errorable.Status.OK,
                Errorable.Status.Error), told);
        assertEquals(java.util.Arrays.asList(ImageResource.formError(), ImageResource.formWarning(), null,
                ImageResource.formError()), shown);
        // The overall status matches the last validation, not the best or first one seen.
        assertEquals(Errorable.Status.Error, state.getOverallStatus());
    }
}
