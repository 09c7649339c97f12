package com.ur.safety.generallimits.infrastructure;

import com.ur.math.Speed;
import com.ur.safety.generallimits.core.Limit;
import com.ur.swing.WidgetFactory;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsValueConverterFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A normal and a reduced speed field typed in mm/s give a Limit of speeds in m/s; a normal value
 * below the reduced one pulls the reduced one down.
 */
public class NormalAndReduceInputTest {

    @Test
    public void typedSpeedsBecomeALimitInSIUnits() {
        // Collects every value passed to updateValue, so the size check shows one action event
        // gives exactly one update.
        final List<Limit<Speed>> limits = new ArrayList<Limit<Speed>>();
        NormalAndReduceInput<Speed> input = new NormalAndReduceInput<Speed>(new WidgetFactory(),
                Units.getMmPerSecondConverter(), UnitsValueConverterFactory.getSpeedConverter()) {
            @Override
            void updateValue(Limit<Speed> value) {
                limits.add(value);
            }
        };
        // 1.5 m/s shown through the mm/s converter reads 1500.
        input.setValue(new Limit<Speed>(Speed.from(1.5, Speed.Unit.SI), Speed.from(0.75, Speed.Unit.SI)));
        assertEquals("1500", input.normal.getText());

        // 250 mm/s is below the reduced 750 mm/s, so the reduced field is expected to follow it
        // down.
        input.normal.setText("250");
        input.normal.postActionEvent();

        assertEquals("250", input.reduce.getText());
        assertEquals(1, limits.size());
        assertEquals(0.25, limits.get(0).getNormalValue().getIn(Speed.Unit.SI), 1e-9);
        assertEquals(0.25, limits.get(0).getReducedValue().getIn(Speed.Unit.SI), 1e-9);
    }
}
