/*
 * Settings screen for the app's stored display and search options. onCreate reads ten values
 * through ClsOption and binds five spinners to resource string arrays. The other values go onto
 * three toggle buttons and seven checkboxes, three packed as bits into ViewMode1 and four into
 * ViewMode2. The save button reads every widget back, rebuilds both bit masks from zero, writes
 * all ten values with PutOption, calls SaveOption once and closes the activity. Nothing is written
 * unless save is pressed, so leaving the screen any other way discards changes.
 */
package Android.ComicData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.ToggleButton;

import java.util.Locale;

import mk.android.lib.ClsAdView;
import mk.android.lib.ClsOption;
import mk.android.lib.ClsStyleColor;

public class PageConfig extends Activity {
	
	// view
	Spinner[] spinner = {null, null, null, null, null} ;		// font size, color, sort, search_mode, page items
	/**
	 * Indexes 0–2 mirror bits 0x01, 0x02 and 0x04 of get_ViewMode1; indexes 3–6 mirror bits 0x01,
	 * 0x02, 0x04 and 0x08 of get_ViewMode2.
	 */
	CheckBox[] checkbox = {null, null, null, null, null, null, null} ;
	/**
	 * Index 0 shows get_HiraKata, 1 get_RentalMode and 2 get_ToggleMode, each saved as 0 or 1.
	 */
	ToggleButton[] togglebutton = {null, null, null} ;

	// define data
	
	int get_FontSize ;
	int get_ColorMode ;
	int get_HiraKata ;
	int get_SortMode ;
	int get_FindMode ;
	int get_MaxHitNum ;
	int get_RentalMode ;
	int get_ViewMode1 ;
	int get_ViewMode2 ;
	int get_ToggleMode ;
	
	/**
	 * Each stored spinner option is a position in one of these arrays, so reordering an array's
	 * items changes the meaning of values already saved.
	 */
	int[] ArrayTbl = {R.array.array_font_size, R.array.array_color_mode, R.array.array_sort_mode, R.array.array_search_mode, R.array.array_page_items} ;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// テーマ色設定
        ClsStyleColor.setStyle(this) ;
		
		setContentView(R.layout.page_config);
		
		// read
		
		ClsOption option = new ClsOption(this) ;
		
		// Each value is kept in a field so the save handler can overwrite it and write all ten
		// back together.
		get_FontSize = option.GetOption(ClsOption.OPTION_FONT_SIZE) ;
		get_ColorMode = option.GetOption(ClsOption.OPTION_COLOR_MODE) ;
		get_SortMode = option.GetOption(ClsOption.OPTION_SORT_MODE) ;
		get_ViewMode1 = option.GetOption(ClsOption.OPTION_VIEW_MODE1) ;
		get_ViewMode2 = option.GetOption(ClsOption.OPTION_VIEW_MODE2) ;
		get_FindMode = option.GetOption(ClsOption.OPTION_FIND_MODE) ;
		get_HiraKata = option.GetOption(ClsOption.OPTION_HIRA_KATA) ;
		get_MaxHitNum = option.GetOption(ClsOption.OPTION_MAX_HIT_NUM) ;
		get_ToggleMode = option.GetOption(ClsOption.OPTION_TOGGLE_MODE) ;
		get_RentalMode = option.GetOption(ClsOption.OPTION_RENTAL_MODE) ;
		
		// make UI

		spinner[0] = (Spinner)findViewById(R.id.spinner_Font);
		spinner[1] = (Spinner)findViewById(R.id.spinner_Color);
		spinner[2] = (Spinner)findViewById(R.id.spinner_Sort);
		spinner[3] = (Spinner)findViewById(R.id.spinner_Search);
		spinner[4] = (Spinner)findViewById(R.id.spinner_Items);
		
		// The bound 5 must match the lengths of both spinner and ArrayTbl.
		for (int i=0; i < 5; i++) {
			
			ArrayAdapter<CharSequence> listAdapter = ArrayAdapter.createFromResource(this, ArrayTbl[i], R.layout.spinner_button);
	        listAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
	        spinner[i].setAdapter(listAdapter);
	        
		}
		
        checkbox[0] = (CheckBox)findViewById(R.id.checkBox_Author);
        checkbox[1] = (CheckBox)findViewById(R.id.checkBox_Magazine);
        checkbox[2] = (CheckBox)findViewById(R.id.checkBox_Publisher);
        checkbox[3] = (CheckBox)findViewById(R.id.checkBox_Newest);
        checkbox[4] = (CheckBox)findViewById(R.id.checkBox_Sum);
        checkbox[5] = (CheckBox)findViewById(R.id.checkBox_Finish);
        checkbox[6] = (CheckBox)findViewById(R.id.checkBox_Rental);
        
        togglebutton[0] = (ToggleButton)findViewById(R.id.toggleButton_Hirakata);
        togglebutton[1] = (ToggleButton)findViewById(R.id.toggleButton_RentalMode);
        togglebutton[2] = (ToggleButton)findViewById(R.id.toggleButton_ToggleSave);
        
        // A stored value is used directly as a position, so it must lie within the size of the
        // matching resource array.
        spinner[0].setSelection(get_FontSize);
		spinner[1].setSelection(get_ColorMode);
		spinner[2].setSelection(get_SortMode);
		spinner[3].setSelection(get_FindMode);
		spinner[4].setSelection(get_MaxHitNum);
		
		// Any nonzero stored value checks the toggle, and saving then writes it back as 1.
		if (get_HiraKata == 0)
			togglebutton[0].setChecked(false);
		else
			togglebutton[0].setChecked(true);
		
		if (get_RentalMode == 0)
			togglebutton[1].setChecked(false);
		else
			togglebutton[1].setChecked(true);
		
		if (get_ToggleMode == 0)
			togglebutton[2].setChecked(false);
		else
			togglebutton[2].setChecked(true);
        	
		// Each checkbox reflects one bit. For example, get_ViewMode1 = 5 (0x01 | 0x04) checks
		// boxes 0 and 2 and clears box 1. Bits above 0x04 are ignored here and lost on save.
		if ((get_ViewMode1 & 0x01) != 0)
			checkbox[0].setChecked(true) ;
		else
			checkbox[0].setChecked(false) ;

		if ((get_ViewMode1 & 0x02) != 0)
			checkbox[1].setChecked(true) ;
		else
			checkbox[1].setChecked(false) ;

		if ((get_ViewMode1 & 0x04) != 0)
			checkbox[2].setChecked(true) ;
		else
			checkbox[2].setChecked(false) ;

		//----
        
		if ((get_ViewMode2 & 0x01) != 0)
			checkbox[3].setChecked(true) ;
		else
			checkbox[3].setChecked(false) ;
        
		if ((get_ViewMode2 & 0x02) != 0)
			checkbox[4].setChecked(true) ;
		else
			checkbox[4].setChecked(false) ;

		if ((get_ViewMode2 & 0x04) != 0)
			checkbox[5].setChecked(true) ;
		else
			checkbox[5].setChecked(false) ;

		if ((get_ViewMode2 & 0x08) != 0)
			checkbox[6].setChecked(true) ;
		else
			checkbox[6].setChecked(false) ;

		// apply yomigana

		if (!Locale.JAPAN.equals(Locale.getDefault())) {
			// not japan
			TableRow tablerow_yomigana = (TableRow)findViewById(R.id.tableRow_yomigana) ;
			// Locale.equals compares language, country and variant, so only a default locale of
			// exactly ja_JP keeps this row. INVISIBLE hides the row but keeps its space in the
			// table.
			tablerow_yomigana.setVisibility(View.INVISIBLE) ;
		}
		
        // save buttons

        Button button = (Button)findViewById(R.id.button_Save);
        // Widget state is read back only when this listener runs.
        button.setOnClickListener(mButtonListenerSave);
        
		// AD MOB
	    
	    ClsAdView.AddViewAd(this, Define.IdAdMaker, Define.AD_ENABLE) ;

	}
	
	View.OnClickListener mButtonListenerSave = new View.OnClickListener() {
        
		public void onClick(View v) {
        	
        	// Spinner positions are stored as they are, matching how onCreate restores them with
        	// setSelection.
        	get_FontSize = spinner[0].getSelectedItemPosition() ;
        	get_ColorMode = spinner[1].getSelectedItemPosition() ;
        	get_SortMode = spinner[2].getSelectedItemPosition() ;
        	get_FindMode = spinner[3].getSelectedItemPosition() ;
        	get_MaxHitNum = spinner[4].getSelectedItemPosition() ;

        	if (togglebutton[0].isChecked())
        		get_HiraKata = 1 ;
        	else
        		get_HiraKata = 0 ;
        	
        	if (togglebutton[1].isChecked())
        		get_RentalMode = 1 ;
        	else
        		get_RentalMode = 0 ;
        	
        	if (togglebutton[2].isChecked())
        		get_ToggleMode = 1 ;
        	else
        		get_ToggleMode = 0 ;
        	
        	// The mask is rebuilt from zero, and each checked box adds a distinct power of two, so
        	// the sum equals a bitwise OR: boxes 0 and 2 checked give 1 + 4 = 5.
        	get_ViewMode1 = 0 ;
        	
        	if (checkbox[0].isChecked())
        		get_ViewMode1++ ;
        	
        	if (checkbox[1].isChecked())
        		get_ViewMode1 = get_ViewMode1 + 2 ;

        	if (checkbox[2].isChecked())
        		get_ViewMode1 = get_ViewMode1 + 4 ;
        	
        	// Same rule for the second mask: boxes 3 and 6 checked give 1 + 8 = 9.
        	get_ViewMode2 = 0 ;
        	
        	if (checkbox[3].isChecked())
        		get_ViewMode2++ ;
        	
        	if (checkbox[4].isChecked())
        		get_ViewMode2 = get_ViewMode2 + 2 ;

        	if (checkbox[5].isChecked())
        		get_ViewMode2 = get_ViewMode2 + 4 ;
        	
        	if (checkbox[6].isChecked())
        		get_ViewMode2 = get_ViewMode2 + 8 ;
        	
    		// option save

    		ClsOption option = new ClsOption(PageConfig.this) ;

    		// The keys are the same ten read in onCreate, and every field is written, including
    		// those whose widgets were left unchanged.
    		option.PutOption(ClsOption.OPTION_FONT_SIZE, get_FontSize) ;
    		option.PutOption(ClsOption.OPTION_COLOR_MODE, get_ColorMode) ;
    		option.PutOption(ClsOption.OPTION_SORT_MODE, get_SortMode) ;
    		option.PutOption(ClsOption.OPTION_VIEW_MODE1, get_ViewMode1) ;
    		option.PutOption(ClsOption.OPTION_VIEW_MODE2, get_ViewMode2) ;
    		option.PutOption(ClsOption.OPTION_FIND_MODE, get_FindMode) ;
    		option.PutOption(ClsOption.OPTION_MAX_HIT_NUM, get_MaxHitNum) ;
    		option.PutOption(ClsOption.OPTION_HIRA_KATA, get_HiraKata) ;
    		option.PutOption(ClsOption.OPTION_TOGGLE_MODE, get_ToggleMode) ;
    		option.PutOption(ClsOption.OPTION_RENTAL_MODE, get_RentalMode) ;
    		
    		// Called once after all ten puts and before the activity closes.
    		option.SaveOption() ;
    		
    		finish() ;

        }

    };

}
