/*
 * Detail screen for one stored title, identified by the TITLE extra. onCreate wires the buttons
 * once. onResume reloads every field from ClsMainStore each time the screen returns, so edits made
 * in PageFix appear on return. The five text buttons open PageFix with a MODE code from 0 to 4 and
 * the current value. The finish toggle writes the end flag at once. The rental toggle is shown
 * only when the rental option is 0 and writes a count through UpdateComicRentalNum. Each handler
 * opens its own store and closes it before returning.
 */
package Android.ComicData;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import mk.android.lib.ClsAdView;
import mk.android.lib.ClsOption;
import mk.android.lib.ClsStringLib;
import mk.android.lib.ClsStyleColor;

public class PageBookData extends Activity
{
	/**
	 * Key for every store lookup and update. It is set only from the extras, so it stays null when
	 * TITLE is absent.
	 */
	private String str_title;
	/**
	 * This and the four fields below are filled by onResume so the edit buttons can pass the value
	 * currently shown to PageFix.
	 */
	private String str_title_read;
	private String str_author;
	private String str_magazine;
	private String str_publisher;
	private String str_memo;

    View.OnClickListener mButtonListenerFinish = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	ToggleButton finish = (ToggleButton)findViewById(R.id.toggleButton_Finish);
        	// Reads the state after the click, so the stored flag matches what the toggle shows.
        	boolean end_flg = finish.isChecked();
        	
        	ClsMainStore database = new ClsMainStore(getApplicationContext());
        	database.UpdateComicDataFlg(str_title, end_flg);
        	database.close();
        }
    };
    
    View.OnClickListener mButtonListenerRental = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	ToggleButton rental = (ToggleButton)findViewById(R.id.toggleButton_Rental);
        	boolean rental_flg = rental.isChecked();
        	
        	ClsMainStore database = new ClsMainStore(getApplicationContext());
        	
        	// When the toggle ends up checked, the number read here is written back as is; when it
        	// ends up unchecked, 0 is written. Example: a stored 3 toggled off writes 0, and
        	// toggled on writes 3.
        	String i_rental_num = database.GetDataDetail(str_title, 59);
        	int num = ClsStringLib.parseInt(i_rental_num);
        	
        	if(!rental_flg)
        	{
        		num = 0;
        	}
        	
        	database.UpdateComicRentalNum(str_title, num);
        	
        	database.close();
        }
    };
    
    View.OnClickListener mButtonListenerBack = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            finish();
        }
    };
    
    /**
     * The MODE codes pair with fields as follows: 0 reading, 1 author, 2 magazine, 3 publisher, 4
     * memo. PageFix receives the current text under DATA.
     */
    View.OnClickListener mEditButtonListener00 = new View.OnClickListener()
    {
        public void onClick(View v)
        {
    		Intent intent = new Intent(PageBookData.this, PageFix.class);
    		
    		intent.putExtra("TITLE", str_title);
    		intent.putExtra("MODE", 0);
    		intent.putExtra("DATA", str_title_read);
    		startActivity(intent);
        }
    };
    
    View.OnClickListener mEditButtonListener01 = new View.OnClickListener()
    {
        public void onClick(View v)
        {
    		Intent intent = new Intent(PageBookData.this, PageFix.class);
    		
    		intent.putExtra("TITLE", str_title);
    		intent.putExtra("MODE", 1);
    		intent.putExtra("DATA", str_author);
    		startActivity(intent);
        }
    };
    
    View.OnClickListener mEditButtonListener02 = new View.OnClickListener()
    {
        public void onClick(View v)
        {
    		Intent intent = new Intent(PageBookData.this, PageFix.class);
    		
    		intent.putExtra("TITLE", str_title);
    		intent.putExtra("MODE", 2);
    		intent.putExtra("DATA", str_magazine);
    		startActivity(intent);
        }
    };
    
    View.OnClickListener mEditButtonListener03 = new View.OnClickListener()
    {
        public void onClick(View v)
        {
    		Intent intent = new Intent(PageBookData.this, PageFix.class);
    		
    		intent.putExtra("TITLE", str_title);
    		intent.putExtra("MODE", 3);
    		intent.putExtra("DATA", str_publisher);
    		startActivity(intent);
        }
    };
    
    View.OnClickListener mEditButtonListener04 = new View.OnClickListener()
    {
        public void onClick(View v)
        {
    		Intent intent = new Intent(PageBookData.this, PageFix.class);
    		
    		intent.putExtra("TITLE", str_title);
    		intent.putExtra("MODE", 4);
    		intent.putExtra("DATA", str_memo);
    		startActivity(intent);
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ClsStyleColor.setStyle(this);
		
		setContentView(R.layout.page_bookdata);

		Bundle extras = getIntent().getExtras();
		
		if(extras != null)
		{
			str_title = extras.getString("TITLE");
		}
		
		TextView Title = (TextView)findViewById(R.id.textView_Title);
		// Shows the title larger and bold; unlike the other fields, it is set once here and not
		// reloaded in onResume.
		Title.setTextSize(20);
		Title.setTypeface(Typeface.DEFAULT_BOLD);
		Title.setText(str_title);
		
		Button btitle_read = (Button)findViewById(R.id.button_TitleRead);
		btitle_read.setOnClickListener(mEditButtonListener00);
		
		Button bauthor = (Button)findViewById(R.id.button_Author);
		bauthor.setOnClickListener(mEditButtonListener01);
		
		Button bmagazine = (Button)findViewById(R.id.button_Magazine);
		bmagazine.setOnClickListener(mEditButtonListener02);
		
		Button bpublisher = (Button)findViewById(R.id.button_Publisher);
		bpublisher.setOnClickListener(mEditButtonListener03);
		
		Button bmemo = (Button)findViewById(R.id.button_Memo);
		bmemo.setOnClickListener(mEditButtonListener04);
		
		ToggleButton bfinish = (ToggleButton)findViewById(R.id.toggleButton_Finish);
		bfinish.setOnClickListener(mButtonListenerFinish);
		
		ToggleButton brental = (ToggleButton)findViewById(R.id.toggleButton_Rental);
		brental.setOnClickListener(mButtonListenerRental);
		
		Button bback = (Button)findViewById(R.id.button_Back);
		bback.setOnClickListener(mButtonListenerBack);
		
		ClsAdView.AddViewAd(this, Define.IdAdMaker, Define.AD_ENABLE);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		ClsMainStore database = new ClsMainStore(getApplicationContext());
		
		// Values are loaded here rather than in onCreate so that edits made in PageFix show when
		// this screen returns. Each GetDataDetail result must be non-null, because its length is
		// read.
		str_title_read = database.GetDataDetail(str_title, 2);
		Button i_title_read = (Button)findViewById(R.id.button_TitleRead);
		
		// An empty value shows the field's label, as the layout does.
		if(str_title_read.length() != 0)
		{
			i_title_read.setText(str_title_read);
		}
		else
		{
			i_title_read.setText(R.string.str_title_read);
		}
		
		str_author = database.GetDataDetail(str_title, 3);
		Button i_author = (Button)findViewById(R.id.button_Author);
		
		if(str_author.length() != 0)
		{
			i_author.setText(str_author);
		}
		else
		{
			i_author.setText(R.string.str_author);
		}
		
		str_magazine = database.GetDataDetail(str_title, 4);
		Button i_magazine = (Button)findViewById(R.id.button_Magazine);
		
		if(str_magazine.length() != 0)
		{
			i_magazine.setText(str_magazine);
		}
		else
		{
			i_magazine.setText(R.string.str_magazine);
		}
		
		str_publisher = database.GetDataDetail(str_title, 5);
		Button i_publisher = (Button)findViewById(R.id.button_Publisher);
		
		if(str_publisher.length() != 0)
		{
			i_publisher.setText(str_publisher);
		}
		else
		{
			i_publisher.setText(R.string.str_publisher);
		}
		
		str_memo = database.GetDataDetail(str_title, 6);
		Button i_memo = (Button)findViewById(R.id.button_Memo);
		
		if(str_memo.length() != 0)
		{
			i_memo.setText(str_memo);
		}
		else
		{
			i_memo.setText(R.string.str_memo);
		}
		
		ToggleButton i_finish = (ToggleButton)findViewById(R.id.toggleButton_Finish);
		
		String str_end_flg = database.GetDataDetail(str_title, 7);
		int end_flg = ClsStringLib.parseInt(str_end_flg);
		
		// Any parsed value other than 1 shows the toggle unchecked.
		if(end_flg == 1)
		{
			i_finish.setChecked(true);
		}
		else
		{
			i_finish.setChecked(false);
		}
		
    	ClsOption option = new ClsOption(this);
		int rental = option.GetOption(ClsOption.OPTION_RENTAL_MODE);
		
		// An option value of 0 shows the rental toggle. Any other value hides it with INVISIBLE,
		// which keeps its space in the layout.
		if(rental == 0)
		{
			ToggleButton i_rental = (ToggleButton)findViewById(R.id.toggleButton_Rental);
			
			String str_rental_flg = database.GetDataDetail(str_title, 61);
			int rental_flg = ClsStringLib.parseInt(str_rental_flg);
			
			if(rental_flg != 0)
			{
				String str_rental = database.GetDataDetail(str_title, 59);
				int rental_num = ClsStringLib.parseInt(str_rental);
				
				// Writes the number just read back through UpdateComicRentalNum before checking
				// the toggle.
				database.UpdateComicRentalNum(str_title, rental_num);
				
				i_rental.setChecked(true);
			}
			else
			{
				i_rental.setChecked(false);
			}
		}
		else
		{
			ToggleButton i_rental = (ToggleButton)findViewById(R.id.toggleButton_Rental);
			i_rental.setVisibility(View.INVISIBLE);
		}
		
		// Closed once, after every read and write in this method.
		database.close();
	}
}
