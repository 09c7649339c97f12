/*
 * Pairs a normal and a reduced number field and hands each user edit to the subclass as a Limit
 * through updateValue. Either field's action listener validates both fields and builds the Limit
 * from their current values. When the normal value falls below the reduced one and the constructor
 * did not allow that, the normal listener first copies the normal text into the reduced field.
 * setValue detaches both listeners while it writes, and the reduced field is enabled only when the
 * input as a whole and the reduced flag are both enabled.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.math.NumberValue;
import com.ur.safety.generallimits.core.Limit;
import com.ur.swing.WidgetFactory;
import com.ur.swing.number.NumberField;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;

abstract class NormalAndReduceInput<T extends NumberValue>
{
   private class NormalActionListener implements ActionListener {
      public void actionPerformed(ActionEvent e)
      {
         // Example: normal "100" and reduced "150" with DISALLOW gives a reduced text of "100"
         // before validation. If either text fails to parse, the check returns false and nothing
         // is copied.
         if ( !allowNormalBelowReducedValue && normalValueIsBelowReduceValue()){
            reduce.setText(normal.getText());
         }
         // Both fields are validated before their values are read, so the Limit is built from the
         // validated values of both fields.
         reduce.forceValidation();
         normal.forceValidation();
         updateValue(new Limit<T>((T)normal.getValue(), (T)reduce.getValue()));
      }
   }

   private class ReduceActionListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         reduce.forceValidation();
         normal.forceValidation();
         updateValue(new Limit<T>((T)normal.getValue(), (T)reduce.getValue()));
      }
   }

   protected final UnitsConverter converter;
   final NumberField normal;
   final NumberField reduce;

   private final ReduceActionListener reduceActionListener;
   private final NormalActionListener normalActionListener;
   /**
    * Fixed at construction; the short constructor passes DISALLOW.
    */
   private final boolean allowNormalBelowReducedValue;

   public static final boolean ALLOW = true;
   public static final boolean DISALLOW = false;
   /**
    * Starts false, so setEnabled keeps the reduced field disabled until setReducedEnabled(true) is
    * called.
    */
   private boolean reducedEnabled;

   protected NormalAndReduceInput(WidgetFactory widgetFactory, UnitsConverter unit,
                                  ValueConverter valueConverter){
      this(widgetFactory, unit, valueConverter, DISALLOW);
   }

   protected NormalAndReduceInput(WidgetFactory widgetFactory,
                                  UnitsConverter unit,
                                  ValueConverter valueConverter,
                                  boolean allowNormalBelowReducedValue)
   {
      converter = unit;
      this.allowNormalBelowReducedValue = allowNormalBelowReducedValue;

      // The listener instances are kept in fields so that setValue can remove and re-add exactly
      // these objects.
      normal = widgetFactory.createNumberField(normalActionListener = new NormalActionListener(), valueConverter);
      reduce = widgetFactory.createNumberField(reduceActionListener = new ReduceActionListener(), valueConverter);

      normal.setUnitWidth(55);
      reduce.setUnitWidth(55);
   }

   public void setEnabled(boolean enabled)
   {
      normal.setEnabled(enabled);
      // The reduced field needs both the overall enabled state and reducedEnabled; for example,
      // enabled=true with reducedEnabled=false leaves it disabled.
      reduce.setEnabled(enabled && reducedEnabled);
      normal.forceValidation();
   }

   public void setReducedEnabled(boolean reducedEnabled){
      this.reducedEnabled = reducedEnabled;
      // Uses the normal field's enabled state as the overall enabled flag, matching the rule in
      // setEnabled.
      reduce.setEnabled(normal.isEnabled() && reducedEnabled);
   }

   void setValue(Limit<T> value)
   {
      // Listeners are detached while values are written, so any action events fired by setValue do
      // not reach updateValue; they are re-attached afterwards.
      normal.removeActionListener(normalActionListener);
      reduce.removeActionListener(reduceActionListener);
      normal.setValue(value.getNormalValue());
      reduce.setValue(value.getReducedValue());
      normal.addActionListener(normalActionListener);
      reduce.addActionListener(reduceActionListener);
   }

   /**
    * Called with every Limit built from a user edit in either field; setValue does not reach it.
    */
   abstract void updateValue(Limit<T> value);

   private boolean normalValueIsBelowReduceValue(){
      try
      {
         // Compares parsed doubles rather than field values, so this works on raw text that may
         // not have passed validation yet.
         return parseDoubleValue(normal) < parseDoubleValue(reduce);
      }
      catch (NumberFormatException unparseable){return false;}
   }

   private Double parseDoubleValue(NumberField numberField){
      try
      {
         // Uses the default locale's NumberFormat, which parses a leading number and ignores
         // trailing text. A ParseException is rethrown as NumberFormatException, and
         // normalValueIsBelowReduceValue turns that into false.
         Number number = NumberFormat.getNumberInstance().parse(numberField.getText());
         return number.doubleValue();
      }
      catch (ParseException ignored){throw new NumberFormatException(numberField.getText());}
   }
}
