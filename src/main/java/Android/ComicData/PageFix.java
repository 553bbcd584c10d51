/*
 * Edits one text field of a single stored comic. The caller passes TITLE to pick the record, MODE
 * to pick the field (0–4) and DATA as the current text. onCreate labels the field and prefills the
 * editor. The save button writes the edited text into the matching store column through
 * ClsMainStore, closes the store and finishes.
 */
package Android.ComicData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mk.android.lib.ClsAdView;
import mk.android.lib.ClsStyleColor;

public class PageFix extends Activity {
	
	// define data
	
	String str_title = "" ;
	/**
	 * Values 0–4 select the same field in the label switch and in the column switch, so both must
	 * keep the same order.
	 */
	int int_mode = 0 ;
	String str_data = "" ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// テーマ色設定
        ClsStyleColor.setStyle(this) ;
		
		setContentView(R.layout.page_fix);
		
        // 引数取得
        
        Bundle extras = getIntent().getExtras();
        
        // Without extras the defaults stay: empty title and data, mode 0. If the bundle exists but
        // lacks TITLE or DATA, getString returns null in place of the empty default.
        if (extras != null) {
        	str_title = extras.getString("TITLE") ;
        	
        	int_mode = extras.getInt("MODE", 0) ;
        	str_data = extras.getString("DATA") ;
        }
        
        TextView txt = (TextView)findViewById(R.id.textView_Mode) ;
        
        switch(int_mode) {
	        case 0 :
	        	txt.setText(R.string.str_title_read) ;
	        	break ;
	        case 1 :
	        	txt.setText(R.string.str_author) ;
	        	break ;
	        case 2 :
	        	txt.setText(R.string.str_magazine) ;
	        	break ;
	        case 3 :
	        	txt.setText(R.string.str_publisher) ;
	        	break ;
	        case 4 :
	        	txt.setText(R.string.str_memo) ;
	        	break ;
	        // Any other MODE shows the literal text error.
	        default :
	        	txt.setText("error") ;
	        	break ;
        }

        EditText edit = (EditText)findViewById(R.id.editText_Data) ;
        edit.setText(str_data) ;
        
        // save buttons

        Button button = (Button)findViewById(R.id.button_Save);
        button.setOnClickListener(mButtonListenerSave);
        
		// AD MOB
	    
	    ClsAdView.AddViewAd(this, Define.IdAdMaker, Define.AD_ENABLE) ;
		
	}
	
	View.OnClickListener mButtonListenerSave = new View.OnClickListener() {
        
		public void onClick(View v) {
			
	        // The text is read only here, so edits are lost if the activity is left any other way.
	        EditText edit = (EditText)findViewById(R.id.editText_Data) ;
			
	        str_data = edit.getText().toString() ;
			
			String str_column = "" ;
			
			// Field names follow the same 0–4 order as the labels. A MODE outside 0–4 leaves
			// str_column empty.
			switch(int_mode) {
			case 0 :
				str_column = Define.DB_TITLE_READ ;
				break ;
			case 1 :
				str_column = Define.DB_AUTHOR ;
				break ;
			case 2 :
				str_column = Define.DB_MAGAZINE ;
				break ;
			case 3 :
				str_column = Define.DB_PUBLISHER ;
				break ;
			case 4 :
				str_column = Define.DB_MEMO ;
				break ;
			}
			
			ClsMainStore db_main = new ClsMainStore(getApplicationContext()) ;
			
			// The title picks which stored record gets the new value in the chosen column.
			db_main.UpdateComicOneData(str_title, str_column, str_data) ;
			
			db_main.close() ;
			
			finish() ;

        }

    };

}
