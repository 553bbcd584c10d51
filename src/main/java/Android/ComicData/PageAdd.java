/*
 * Screen for adding a new title. onCreate applies the colour option, wires the add button, and
 * pre-fills the fields from optional intent extras. When the hiragana/katakana option is non-zero,
 * the reading is passed through ClsStringLib.KanaToHira first. On add, the listener rejects an
 * empty title or one already stored. Otherwise it inserts the six text fields through
 * ClsMainStore, closes this screen and opens PageBookNum for the new title.
 */
package Android.ComicData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import mk.android.lib.ClsAdView;
import mk.android.lib.ClsDialogMaker;
import mk.android.lib.ClsOption;
import mk.android.lib.ClsStringLib;
import mk.android.lib.ClsStyleColor;

public class PageAdd extends Activity
{
    View.OnClickListener mButtonListenerAdd = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	EditText add_title = (EditText)findViewById(R.id.editText_Title);
        	String str_title = add_title.getText().toString();
        	
        	// Titles identify records, so an empty title (NO_INPUT) and an existing title
        	// (DUPULICATE) are both rejected.
        	if(str_title.length() == 0)
        	{
        		ClsDialogMaker.MakeErrorDialog(PageAdd.this, ClsDialogMaker.NO_INPUT, "");
        	}
        	else
        	{
        		ClsMainStore database = new ClsMainStore(getApplicationContext());
        		// Any positive count from GetTitleIs counts as a duplicate.
        		int num = database.GetTitleIs(str_title);
        		
        		if(num > 0)
        		{
        			// The store is closed on both paths before the method leaves.
        			database.close();

        			ClsDialogMaker.MakeErrorDialog(PageAdd.this, ClsDialogMaker.DUPULICATE, "");
        		}
        		else
        		{
        			EditText i_title_read = (EditText)findViewById(R.id.editText_Read);
        			EditText i_author = (EditText)findViewById(R.id.editText_Author);
        			EditText i_magazine = (EditText)findViewById(R.id.editText_Magazine);
        			EditText i_publisher = (EditText)findViewById(R.id.editText_Publisher);
        			EditText i_memo = (EditText)findViewById(R.id.editText_Memo);
        			
            		database.AddNewTitle(str_title, i_title_read.getText().toString(),
            			i_author.getText().toString(), i_magazine.getText().toString(), 
            			i_publisher.getText().toString(), i_memo.getText().toString());
            		
            		database.close();

            		// Finishing first means the filled form is gone from the back stack when
            		// PageBookNum opens.
            		finish();
            		Intent intent = new Intent(PageAdd.this, PageBookNum.class);

            		// PageBookNum receives the new record's title under the key TITLE.
            		intent.putExtra("TITLE", str_title);
            		startActivity(intent);
        		}
        	}
        }
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ClsOption Option = new ClsOption(this);
		// 0 leaves the prefilled reading exactly as received; any other value converts it.
		int id_mode = Option.GetOption(ClsOption.OPTION_HIRA_KATA);
		
		int bg = Option.GetOption(ClsOption.OPTION_COLOR_MODE);
		ClsStyleColor.setStyleColor(this, bg);
		
		setContentView(R.layout.page_add);
		
		Button button_add = (Button)findViewById(R.id.button_Add);
		button_add.setOnClickListener(mButtonListenerAdd);
		
		// Extras are optional. When they are present, all five NEW_ITEM_ keys must be set, because
		// each value's length is read without a null check. An empty value leaves the field as the
		// layout defines it.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			EditText i_title = (EditText)findViewById(R.id.editText_Title);
			String Title = extras.getString("NEW_ITEM_NAME");
			
			if(Title.length() != 0)
			{
				i_title.setText(Title);
			}
			
			EditText i_title_read = (EditText)findViewById(R.id.editText_Read);
			String TitleRead = extras.getString("NEW_ITEM_READ");
			
			if(TitleRead.length() != 0)
			{
				if(id_mode == 0)
				{
					i_title_read.setText(TitleRead);
				}
				else
				{
					i_title_read.setText(ClsStringLib.KanaToHira(TitleRead));
				}
			}
			
			EditText i_author = (EditText)findViewById(R.id.editText_Author);
			String Author = extras.getString("NEW_ITEM_AUTHOR");
			
			if(Author.length() != 0)
			{
				i_author.setText(Author);
			}
			
			EditText i_magazine = (EditText)findViewById(R.id.editText_Magazine);
			String Magazine = extras.getString("NEW_ITEM_MAGAZINE");
			
			if(Magazine.length() != 0)
			{
				i_magazine.setText(Magazine);
			}
			
			EditText i_publisher = (EditText)findViewById(R.id.editText_Publisher);
			String Publisher = extras.getString("NEW_ITEM_PUBLISHER");
			
			if(Publisher.length() != 0)
			{
				i_publisher.setText(Publisher);
			}

		}
		
		ClsAdView.AddViewAd(this, Define.IdAdMaker, Define.AD_ENABLE);
		
	}
}
