package mk.android.lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform NumberPicker under the names that the batch input dialog calls.
 */
public class NumberPicker extends android.widget.NumberPicker
{
	public interface OnChangedListener
	{
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setRange(int min, int max)
	{
		setMinValue(min);
		setMaxValue(max);
	}

	public void setCurrent(int current)
	{
		setValue(current);
	}

	public int getCurrent()
	{
		return getValue();
	}

	/**
	 * The listener hears the changes that the user makes, as the platform's value listener does.
	 */
	public void setOnChangeListener(final OnChangedListener listener)
	{
		setOnValueChangedListener(new OnValueChangeListener()
		{
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal)
			{
				listener.onChanged(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
