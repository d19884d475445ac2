/*
 * A SpinnerNumberModel over BigDecimal values that finds each neighbour by exact decimal addition
 * of the step, returning null past a bound, which a spinner takes to mean there is no further
 * value. The default model starts at 0 with step 1 and no bounds.
 */
package com.prirodor.swing;

import java.math.BigDecimal;

import javax.swing.SpinnerNumberModel;

public class SpinnerBigDecimalModel extends SpinnerNumberModel {
	public SpinnerBigDecimalModel() {
		this(BigDecimal.valueOf(0L), null, null, BigDecimal.valueOf(1L));
	}

	public SpinnerBigDecimalModel(final BigDecimal value, final BigDecimal minimum, final BigDecimal maximum, final BigDecimal stepSize) {
		super(value, minimum, maximum, stepSize);
	}


	public Object getNextValue() {
		BigDecimal nextValue = ((BigDecimal) getValue()).add((BigDecimal) getStepSize());

		// With a maximum of 10, a value of 9.5 and a step of 1, the next value 10.5 is over the
		// bound, so null is returned.
		if (getMaximum() != null && ((BigDecimal) getMaximum()).compareTo(nextValue) < 0) {
			return null;
		} else {
			return nextValue;
		}
	}

	public Object getPreviousValue() {
		BigDecimal previousValue = ((BigDecimal) getValue()).add(((BigDecimal) getStepSize()).negate());

		if (getMinimum() != null && ((BigDecimal) getMinimum()).compareTo(previousValue) > 0) {
			return null;
		} else {
			return previousValue;
		}
	}
}
