/*
 * A button with three states that advances on each click, shows a label and color for each state,
 * then passes the click to the listener the caller registered.
 */
package mk.android.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class MultiToggleButton extends Button 
{
   private int state = 0;
   android.view.View.OnClickListener listener = null;
   private String text0 = "0";
   private String text1 = "1";
   private String text2 = "2";

	public MultiToggleButton(Context context) {
		super(context);
        initialize();
	}

	
	public MultiToggleButton(Context context,AttributeSet attrs) {
		super(context,attrs);
		initialize();
	}

	public MultiToggleButton(Context context, AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initialize();
	}

    private void initialize() {
        // The internal listener goes through super because this class overrides setOnClickListener
        // to store the caller's listener; the state changes before that listener runs.
        super.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				setToggleState((state+1) % 3);
				if (listener != null)
					listener.onClick(view);
			}
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) 
    {
    	this.listener = l;
    }
    
    public int getToggleState()
    {
    	return state;
    }
    
    public void setToggleState(int state) 
    {
    	// Values other than 1 and 2 are stored as given but display as state 0; the next click
    	// wraps them, so 5 goes to (5+1)%3 = 0.
    	this.state = state;
    	switch(state)
    	{
    	case 1:
    		this.setText(text1);
    		setTextColor(Color.BLUE);
    		break;
    	case 2:
    		this.setText(text2);
    		setTextColor(Color.RED);
    		break;
    	default:
    		this.setText(text0);
    		setTextColor(Color.BLACK);
    	}
    }

    public void setButtonText(String t0, String t1, String t2) 
    {
    	// New labels appear only after the next setToggleState call.
    	text0 = t0;
    	text1 = t1;
    	text2 = t2;
    }
}
