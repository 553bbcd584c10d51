/*
 * Lets the user mark, for one comic title, which of up to 500 volumes are owned or rented, ten
 * volumes at a time. Ownership is packed into the Comic array: each of its 50 ints covers ten
 * volumes, with bits 0 to 9 as owned flags and a two-bit rental field per volume starting at bit
 * 12. The page and page100 fields pick which int the ten toggle buttons show. Every click first
 * copies the buttons back into that int with SetButtonState, then changes the selection and calls
 * RedrawButton to reload the buttons and recompute the totals. Data is read from ClsMainStore in
 * onCreate and written back only by the Save button and by the title change.
 */
package Android.ComicData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import mk.android.lib.ClsAdView;
import mk.android.lib.ClsAmazonWebView;
import mk.android.lib.ClsDialogMaker;
import mk.android.lib.ClsStyleColor;
import mk.android.lib.MultiToggleButton;
import mk.android.lib.NumberPicker;
import mk.android.lib.PageWeb;

public class PageBookNumTgl extends Activity
{
	/**
	 * Number of ints in Comic; fifty groups of ten buttons give 500 volumes, matching the five
	 * hundreds buttons times the ten tens buttons.
	 */
	private int MAX_NUM 				= 50;
	
	/**
	 * page (0 to 9) and page100 (0 to 4) together select Comic[page100 * 10 + page]; for example
	 * page100 2 and page 3 select Comic[23], volumes 231 to 240.
	 */
	private int page					= 0;
	private int page100					= 0;
    private String str_title;
    /**
     * LastNo and SumNo are recomputed by every RedrawButton: the highest volume with its owned bit
     * set (-1 if none) and how many owned bits are set. Save stores the values from the latest
     * redraw.
     */
    private int LastNo					= -1;
	private int SumNo					= 0;
	
	/**
	 * One int per group of ten volumes, overwritten from the store in onCreate. Bit i is set when
	 * volume i of the group is owned, and bits 12+2i and 13+2i hold that volume's rental value.
	 */
	private int[] Comic 				= { 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
                                            0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
                                            0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
                                            0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
                                            0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
                                            0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
                                            0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
                                            0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
                                            0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
                                            0x0000, 0x0000, 0x0000, 0x0000, 0x0000 };
	
	/**
	 * Label and button ids share one index with MaskTbl and MaskOptTbl: position 0 to 9 within the
	 * shown group.
	 */
	int ViewTbl[]		= { R.id.ComicView01, R.id.ComicView02, R.id.ComicView03, R.id.ComicView04, R.id.ComicView05,
							R.id.ComicView06, R.id.ComicView07, R.id.ComicView08, R.id.ComicView09, R.id.ComicView10, };
	int BtnTbl[]		= { R.id.ComicButton01, R.id.ComicButton02, R.id.ComicButton03, R.id.ComicButton04, R.id.ComicButton05,
							R.id.ComicButton06, R.id.ComicButton07, R.id.ComicButton08, R.id.ComicButton09, R.id.ComicButton10, };
	/**
	 * Index into this table equals the value the matching listener gives page; PageBtnTbl2 does
	 * the same for page100.
	 */
	int PageBtnTbl[] 	= { R.id.PageButton01, R.id.PageButton02, R.id.PageButton03, R.id.PageButton04, R.id.PageButton05,
							R.id.PageButton06, R.id.PageButton07, R.id.PageButton08, R.id.PageButton09, R.id.PageButton10, };
	int PageBtnTbl2[] 	= { R.id.PageButton000, R.id.PageButton100, R.id.PageButton200, R.id.PageButton300, R.id.PageButton400 };
	/**
	 * Single-bit masks for the owned flag of button 0 to 9.
	 */
	int MaskTbl[]		= {	0x0001, 0x0002, 0x0004, 0x0008, 0x0010,
							0x0020, 0x0040, 0x0080, 0x0100, 0x0200 };
	/**
	 * Two-bit masks for the rental field of button 0 to 9, from bits 12-13 up to bits 30-31. The
	 * last one includes the sign bit, so readers shift and then mask with 0x0003 to drop the
	 * sign-extended bits.
	 */
	int MaskOptTbl[]	= {	(0x0003 << 12), (0x0003 << 14), (0x0003 << 16), (0x0003 << 18), (0x0003 << 20),
							(0x0003 << 22), (0x0003 << 24), (0x0003 << 26), (0x0003 << 28), (0x0003 << 30) };

    /**
     * Stores the buttons into the shown group and redraws, which also refreshes the LastNo and
     * SumNo summary line.
     */
    OnClickListener	mToggleButtonListener = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		RedrawButton();
		}
    };
    /**
     * Each page listener saves the buttons into the group being left before changing page, because
     * RedrawButton overwrites all ten buttons from Comic; swapping the order would store the old
     * buttons into the new group.
     */
    OnClickListener	mPageButtonListener01 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page = 0;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener02 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page = 1;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener03 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page = 2;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener04 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page = 3;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener05 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page = 4;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener06 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page = 5;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener07 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page = 6;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener08 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page = 7;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener09 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page = 8;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener10 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page = 9;
    		RedrawButton();
		}
    };
    /**
     * The hundreds listeners use the same save-then-switch order but change only page100 and keep
     * page, so moving from 2xx with page 3 to 1xx shows volumes 131 to 140.
     */
    OnClickListener	mPageButtonListener000 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page100 = 0;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener100 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page100 = 1;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener200 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page100 = 2;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener300 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page100 = 3;
    		RedrawButton();
		}
    };
    OnClickListener	mPageButtonListener400 = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		page100 = 4;
    		RedrawButton();
		}
    };
    /**
     * Captures the current buttons, then writes the whole array, the summary from the last redraw
     * and the rental count before closing the screen; changes made here are not written to the
     * store by any other button.
     */
    OnClickListener	mButtonListenerSave = new OnClickListener() {		
    	public void onClick(View v) {
    		SetButtonState(page100 * 10 + page);
    		
			ClsMainStore db = new ClsMainStore( getApplicationContext() );
			
			db.UpdateComicNum( str_title, Comic );
			db.UpdateDataComicSum( str_title, LastNo, SumNo );
			// Counts volumes whose rental field equals 1 across all 500 slots. Shift binds tighter
			// than &, so each test is ((word & mask) >> offset) & 3; for example button 2 reads
			// bits 16 and 17.
			int RentalNum = 0;
			for( int i01 = 0; i01 < MAX_NUM; i01++ ) {
				for( int i02 = 0; i02 < 10; i02++ ) {
					if( ((Comic[i01] & MaskOptTbl[i02]) >> (12 + i02 * 2) & 0x0003) == 1 ) RentalNum++; 
				}
			}
			db.UpdateComicRentalNum( str_title, RentalNum );
			
			db.close();
			finish();
		}
    };
    OnClickListener	mButtonListenerFind = new OnClickListener() {		
    	public void onClick(View v) {
    		// Passes the app name, the current title, a fixed id string and the book target mode
    		// to PageWeb; nothing is saved first.
    		Intent intent = new Intent( PageBookNumTgl.this, PageWeb.class );
            intent.putExtra( "APP_NAME",			getString(R.string.str_app_name) );
        	intent.putExtra( "TITLE", 				str_title );
        	intent.putExtra( "ID_ADMAKER",			"16783" );
        	intent.putExtra( "TARGET",				ClsAmazonWebView.TARGET_MODE_BOOK );
    		startActivity( intent );
		}
    };
    OnClickListener	mButtonListenerDetail = new OnClickListener() {		
    	public void onClick(View v) {
    		// Opens the detail screen for the current title without saving the toggle changes.
    		Intent intent = new Intent( PageBookNumTgl.this, PageBookData.class );
        	intent.putExtra( "TITLE", 				str_title );
    		startActivity( intent );
		}
    };


    /**
     * Order matters here: the title must be known before the store is read, and Comic must be
     * loaded before the first RedrawButton reads it.
     */
    public void onCreate( Bundle savedInstanceState )
    {
    	super.onCreate(savedInstanceState);
    	
    	ClsStyleColor.setStyle( this );
		
		setContentView( R.layout.page_booknum_tgl );
		
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// str_title keys every store call on this screen; it stays null when the intent
			// carries no extras.
			str_title	= extras.getString( "TITLE" );
		}
		
		TextView tv_Title = (TextView)findViewById( R.id.textView_Title );
		tv_Title.setTextSize( 20 );
		tv_Title.setTypeface( Typeface.DEFAULT_BOLD );
		tv_Title.setText( str_title );

		findViewById(R.id.ComicButton01).setOnClickListener( mToggleButtonListener );
		findViewById(R.id.ComicButton02).setOnClickListener( mToggleButtonListener );
		findViewById(R.id.ComicButton03).setOnClickListener( mToggleButtonListener );
		findViewById(R.id.ComicButton04).setOnClickListener( mToggleButtonListener );
		findViewById(R.id.ComicButton05).setOnClickListener( mToggleButtonListener );
		findViewById(R.id.ComicButton06).setOnClickListener( mToggleButtonListener );
		findViewById(R.id.ComicButton07).setOnClickListener( mToggleButtonListener );
		findViewById(R.id.ComicButton08).setOnClickListener( mToggleButtonListener );
		findViewById(R.id.ComicButton09).setOnClickListener( mToggleButtonListener );
		findViewById(R.id.ComicButton10).setOnClickListener( mToggleButtonListener );
		findViewById(R.id.PageButton01).setOnClickListener( mPageButtonListener01 );
		findViewById(R.id.PageButton02).setOnClickListener( mPageButtonListener02 );
		findViewById(R.id.PageButton03).setOnClickListener( mPageButtonListener03 );
		findViewById(R.id.PageButton04).setOnClickListener( mPageButtonListener04 );
		findViewById(R.id.PageButton05).setOnClickListener( mPageButtonListener05 );
		findViewById(R.id.PageButton06).setOnClickListener( mPageButtonListener06 );
		findViewById(R.id.PageButton07).setOnClickListener( mPageButtonListener07 );
		findViewById(R.id.PageButton08).setOnClickListener( mPageButtonListener08 );
		findViewById(R.id.PageButton09).setOnClickListener( mPageButtonListener09 );
		findViewById(R.id.PageButton10).setOnClickListener( mPageButtonListener10 );
		findViewById(R.id.PageButton000).setOnClickListener( mPageButtonListener000 );
		findViewById(R.id.PageButton100).setOnClickListener( mPageButtonListener100 );
		findViewById(R.id.PageButton200).setOnClickListener( mPageButtonListener200 );
		findViewById(R.id.PageButton300).setOnClickListener( mPageButtonListener300 );
		findViewById(R.id.PageButton400).setOnClickListener( mPageButtonListener400 );
		findViewById(R.id.button_Detail).setOnClickListener( mButtonListenerDetail );
		findViewById(R.id.button_Find).setOnClickListener( mButtonListenerFind );
		findViewById(R.id.button_Save).setOnClickListener( mButtonListenerSave );
		// The off, on and rental strings are passed to each of the ten toggle buttons, matching
		// the three states RedrawButton sets.
		String str_off   = getString( R.string.str_TextOff);
		String str_on   = getString( R.string.str_TextOn);
		String str_rental   = getString( R.string.str_rental_on);
		((MultiToggleButton)findViewById(R.id.ComicButton01)).setButtonText( str_off, str_on, str_rental );
		((MultiToggleButton)findViewById(R.id.ComicButton02)).setButtonText( str_off, str_on, str_rental );
		((MultiToggleButton)findViewById(R.id.ComicButton03)).setButtonText( str_off, str_on, str_rental );
		((MultiToggleButton)findViewById(R.id.ComicButton04)).setButtonText( str_off, str_on, str_rental );
		((MultiToggleButton)findViewById(R.id.ComicButton05)).setButtonText( str_off, str_on, str_rental );
		((MultiToggleButton)findViewById(R.id.ComicButton06)).setButtonText( str_off, str_on, str_rental );
		((MultiToggleButton)findViewById(R.id.ComicButton07)).setButtonText( str_off, str_on, str_rental );
		((MultiToggleButton)findViewById(R.id.ComicButton08)).setButtonText( str_off, str_on, str_rental );
		((MultiToggleButton)findViewById(R.id.ComicButton09)).setButtonText( str_off, str_on, str_rental );
		((MultiToggleButton)findViewById(R.id.ComicButton10)).setButtonText( str_off, str_on, str_rental );

		ClsMainStore db = new ClsMainStore( getApplicationContext() );

		// Loads each of the 50 groups by its index, replacing the zeros the array starts with.
		for( int i01 = 0; i01 < MAX_NUM; i01++ ) Comic[i01] = db.GetDataComicNum( str_title, i01 );

		db.close();
		
    	RedrawButton();
    	
		ClsAdView.AddViewAd(this, "16783", Define.AD_ENABLE);
    }

    /**
     * Pushes the model onto the screen: the ten buttons of the selected group, the highlighted
     * page buttons, the volume-number labels and the summary line.
     */
    public void RedrawButton()
    {
    	int page_index = page100 * 10 + page;
    	
		for( int i01 = 0; i01 < 10; i01++ ) {

			MultiToggleButton btn = (MultiToggleButton)findViewById( BtnTbl[i01] );
    		// State is 1 when the owned bit is set, and is raised to 2 when the rental field
    		// equals 1; a rental value of 2 or 3 leaves the state as the owned bit alone.
    		int state = ( ((Comic[page_index] & MaskTbl[i01]) >> i01) & 0x0001);
    		int rental = ( ((Comic[page_index] & MaskOptTbl[i01]) >> (12 + i01*2)) & 0x0003);
    		if( rental == 1 ) state = 2;
    		btn.setToggleState( state );

    	}
    	for( int i01 = 0; i01 < 10; i01++ ) {
    		
    		Button pag = (Button)findViewById( PageBtnTbl[i01] );
    		// Only the selected tens and hundreds buttons are drawn black; the rest are grey.
    		if( i01 == page ) pag.setTextColor( Color.BLACK );
    		else			  pag.setTextColor( Color.GRAY );
    	}
    	for( int i01 = 0; i01 < 5; i01++ ) {
    		
    		Button pag = (Button)findViewById( PageBtnTbl2[i01] );
    		if( i01 == page100 ) pag.setTextColor( Color.BLACK );
    		else			  	 pag.setTextColor( Color.GRAY );
    	}
    	
    	String	str_comic_num_01	= getString( R.string.str_comic_num_01 );
    	String	str_comic_num_02	= getString( R.string.str_comic_num_02 );
    	String	str_sum1			= getString( R.string.str_sum1 );
    	String	str_sum2			= getString( R.string.str_sum2 );
    	// Number of the first volume shown; page100 1 and page 3 give 131, so the labels read 131
    	// to 140, zero-padded by %03d, e.g. 001 to 010 on the first page.
    	int		counter				= page100 * 100 + page * 10 + 1;
		for( int i01 = 0; i01 < 10; i01++ ) {
    		TextView vie = (TextView)findViewById( ViewTbl[i01] );
    		vie.setText( String.format( "%s%03d%s", str_comic_num_01, counter, str_comic_num_02 ) );
    		counter++;
    	}
    	
		// Both totals are reset and rebuilt from all 50 groups. Since the scan ascends, the last
		// hit is the highest owned volume: with only bit 4 of Comic[2] set, LastNo is 2*10+4+1 =
		// 25 and SumNo is 1. Rented volumes carry the owned bit too, so they are counted.
		LastNo = -1;
		SumNo  = 0;
    	for( int i01 = 0; i01 < MAX_NUM; i01++ ) {
			for( int i02 = 0; i02 < 10; i02++ ) {
				if( (Comic[i01] & MaskTbl[i02]) != 0 ) {
					LastNo = i01 * 10 + i02 + 1;
					SumNo++;
				}
			}
    	}
    	TextView vie_No = (TextView)findViewById( R.id.textView_ComicNo );
    	if( LastNo != -1 ) vie_No.setText( " ( ~ " + str_comic_num_01 + LastNo + str_comic_num_02 + " / " + str_sum1 + SumNo + str_sum2 + " )" );
    	else vie_No.setText( " ( " + getString(R.string.str_TextOff) + " )" );
    	
    }

    /**
     * Builds a fresh word from the ten buttons and replaces Comic[SetNo] whole. State 1 sets the
     * owned bit; state 2 sets the owned bit and a rental value of 1; any other state leaves both
     * clear. Rental values 2 or 3 loaded from the store are therefore dropped from that group.
     */
    public void SetButtonState( int SetNo )
    {
        MultiToggleButton btn;

        int state = 0x00000000;
    	for( int i01 = 0; i01 < 10; i01++ ) {

    		btn = (MultiToggleButton)findViewById( BtnTbl[i01] );

        	if( btn.getToggleState() == 1 ) state |= MaskTbl[i01];
        	else if( btn.getToggleState() == 2 ) {
        		state |= MaskTbl[i01];
        		state |= (0x0001 << (12 + i01 * 2));
        	}
    	}

        Comic[SetNo] = state;
    }


    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
    	
        // Adds the items of detail_menu and returns true so the menu is shown.
        super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.detail_menu, menu);
	    return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
    	
    	switch( item.getItemId() ) {
    	
    		// Asks for a new title, prefilled with the current one.
    		case R.id.menu_changetitle:
    			AlertDialog.Builder builder = new AlertDialog.Builder( this );
    			builder.setIcon( R.drawable.icon_config );
    			builder.setTitle( getString( R.string.str_changetitle ) );
    			
    			final EditText et = new EditText( this );
    			et.setText( str_title );
    			builder.setView( et );
    			builder.setPositiveButton( getString( R.string.str_change ), new DialogInterface.OnClickListener(){
    				public void onClick( DialogInterface dialog, int which ) {
    					
    					String txt = et.getText().toString();
    					// An empty entry shows an error dialog and changes nothing. Otherwise the
    					// title is renamed in the store and str_title is updated, so later saves
    					// and opened screens use the new name.
    					if( !txt.equals("") ) {
    						ClsMainStore db = new ClsMainStore( getApplicationContext() );
    						db.ChangeTitle( str_title, txt );
    						db.close();
    						TextView tv_Title = (TextView)findViewById( R.id.textView_Title );
    						tv_Title.setText( txt );
    						str_title = txt;
    					}
    					else ClsDialogMaker.MakeErrorDialog( PageBookNumTgl.this, ClsDialogMaker.NO_INPUT, "" );   	        		
    				}
    	        });
    			builder.setNegativeButton(getString(R.string.str_cancel), null);
    			builder.show();
    			return true;
    			
    		// Batch marking: three pickers give the hundreds, tens and ones digits of the first
    		// volume, and three more give the last.
    		case R.id.menu_batch_input:
    	        View selectView = LayoutInflater.from(this).inflate( R.layout.dialog_format_batch,
    	        													(ViewGroup)findViewById(R.id.dialog_fotmat));
    	        final NumberPicker Spic1 = (NumberPicker)selectView.findViewById( R.id.numberPicer_S1 );
    	        final NumberPicker Spic2 = (NumberPicker)selectView.findViewById( R.id.numberPicer_S2 );
    	        final NumberPicker Spic3 = (NumberPicker)selectView.findViewById( R.id.numberPicer_S3 );
    	        final NumberPicker Epic1 = (NumberPicker)selectView.findViewById( R.id.numberPicer_E1 );
    	        final NumberPicker Epic2 = (NumberPicker)selectView.findViewById( R.id.numberPicer_E2 );
    	        final NumberPicker Epic3 = (NumberPicker)selectView.findViewById( R.id.numberPicer_E3 );
    	        // The hundreds digit runs 0 to 5. Choosing 5 locks tens and ones at 0, so the
    	        // largest value is 500; leaving 5 restores their 0 to 9 range.
    	        Spic1.setRange( 0, 5 );
    	        Spic1.setOnChangeListener( new NumberPicker.OnChangedListener() {
        			public void onChanged(NumberPicker picker, int oldVal, int newVal) {
        				if( newVal == 5 ) {
            	        	Spic2.setRange( 0, 0 );
            	        	Spic3.setRange( 0, 0 );
            	        	Spic2.setCurrent( 0 );
            	        	Spic3.setCurrent( 0 );
        				}
        				if( oldVal == 5 ) {
            	        	Spic2.setRange( 0, 9 );
            	        	Spic3.setRange( 0, 9 );
        				}
        			}
        		});
    	        Spic2.setRange( 0, 9 );
    	        Spic3.setRange( 0, 9 );
    	        // The start ones digit defaults to 1, giving an initial start of 001; the end is
    	        // set up the same way below.
    	        Spic3.setCurrent( 1 );
    	        Epic1.setRange( 0, 5 );
    	        Epic1.setOnChangeListener( new NumberPicker.OnChangedListener() {
        			public void onChanged(NumberPicker picker, int oldVal, int newVal) {
        				if( newVal == 5 ) {
            	        	Epic2.setRange( 0, 0 );
            	        	Epic3.setRange( 0, 0 );
            	        	Epic2.setCurrent( 0 );
            	        	Epic3.setCurrent( 0 );
        				}
        				if( oldVal == 5 ) {
        					Epic2.setRange( 0, 9 );
        					Epic3.setRange( 0, 9 );
        				}
        			}
        		});
    	        Epic2.setRange( 0, 9 );
    	        Epic3.setRange( 0, 9 );
    	        Epic3.setCurrent( 1 );
    	        
    	        
			    AlertDialog.Builder alertDialog = new AlertDialog.Builder( this );
			    alertDialog.setView( selectView );
			    alertDialog.setIcon( R.drawable.icon_new );
			    alertDialog.setTitle( getString( R.string.str_batch_input ) );
			    alertDialog.setMessage( getString( R.string.str_batch_input_mes ) );
			    alertDialog.setPositiveButton( getString( R.string.str_done ), new DialogInterface.OnClickListener() {

			    	public void onClick( DialogInterface dialog, int which ) {
			    		
			    		// For example the digits 0, 1 and 2 give 12.
			    		int Start	= Spic1.getCurrent() * 100 + Spic2.getCurrent() * 10 + Spic3.getCurrent();
			    		int End		= Epic1.getCurrent() * 100 + Epic2.getCurrent() * 10 + Epic3.getCurrent();
			    		
			    		// A zero start or end, or a start above the end, only shows a toast; Comic
			    		// is not touched.
			    		if( ( Start == 0 ) || ( End == 0 ) ) {
    						Toast.makeText( PageBookNumTgl.this, getString( R.string.str_my_error_batch_zero ), Toast.LENGTH_SHORT).show();
			    		}
			    		else if( Start > End ) {
    						Toast.makeText( PageBookNumTgl.this, getString( R.string.str_my_error_batch_bigger ), Toast.LENGTH_SHORT).show();			    			
			    		}
			    		else{
					    	// Walks all 500 volumes: volume i01*100+i02*10+i03+1 lives in bit i03
					    	// of Comic[i01*10+i02]. A range of 5 to 12 sets bits 4 to 9 of
					    	// Comic[0] and bits 0 and 1 of Comic[1]. Only owned bits are set; none
					    	// are cleared and rental fields are left as they are.
					    	for( int i01 = 0; i01 < 5; i01++ ) {
					    		for( int i02 = 0; i02 < 10; i02++ ) {
					    			for( int i03 = 0; i03 < 10 ; i03++ ) {
					    				if( (Start <= (i01 * 100 + i02 * 10 + i03 + 1)) &&
					    					((i01 * 100 + i02 * 10 + i03 + 1) <= End) ) {
					    					Comic[ i01*10 + i02 ] |= MaskTbl[i03];
					    				}
					    			}
					    		}
					    	}
					        // Redraws so the buttons and totals show the marked range; it is
					        // stored only when Save is pressed.
					        RedrawButton();	    
			    		}    		
			    	}
			    });
		    	alertDialog.setNegativeButton(getString(R.string.str_cancel), null);
			    alertDialog.show();
    			// Unlike the title change, which returns true at once, the batch item falls
    			// through to the superclass handler after showing its dialog.
    			break;
    		default:
    			break;
    	}
    	return super.onOptionsItemSelected( item );
    }
}
