/*
 * Shows one title's owned volumes (1 to 500) as toggle buttons, ten at a time, and saves the
 * result through ClsMainStore. Ownership is held in memory as 50 bitmask ints, one per block of
 * ten volumes. The tens-digit and hundreds-digit page buttons pick which block the toggles show.
 * Every click handler first copies the toggles into the current block with SetButtonState and then
 * repaints with RedrawButton, which also recounts the totals the save handler writes. Menu actions
 * rename the title or mark a range of volumes at once.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import mk.android.lib.ClsAdView;
import mk.android.lib.ClsAmazonWebView;
import mk.android.lib.ClsDialogMaker;
import mk.android.lib.ClsStringLib;
import mk.android.lib.ClsStyleColor;
import mk.android.lib.NumberPicker;
import mk.android.lib.PageWeb;

public class PageBookNum extends Activity {
	/* 定数 */
	private int MAX_NUM=50;

	/* 変数 */
	private String str_title;
	/**
	 * Tens digit of the shown block, 0 to 9; with page100 it gives the block index page100 * 10 +
	 * page, which runs from 0 to 49.
	 */
	private int page = 0;
	/**
	 * Hundreds digit of the shown block, 0 to 4, matching the five PageBtnTbl2 buttons.
	 */
	private int page100 = 0;
	/**
	 * Highest owned volume number, or -1 when none is set; RedrawButton recomputes it on every
	 * repaint and the save handler stores it.
	 */
	private int LastNo=-1;
	/**
	 * Count of owned volumes across all blocks, rebuilt by RedrawButton alongside LastNo.
	 */
	private int SumNo=0;

	/**
	 * Bit jx of Comic[ix] marks volume ix * 10 + jx + 1 as owned; for example, Comic[1] = 0x0005
	 * means volumes 11 and 13.
	 */
	private int Comic[] = {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
	};

	/**
	 * Label views for the ten volumes of the shown block, in the same order as BtnTbl and MaskTbl.
	 */
	int ViewTbl[] = { 
			R.id.ComicView01,	R.id.ComicView02,	R.id.ComicView03,	R.id.ComicView04,	R.id.ComicView05,
			R.id.ComicView06,	R.id.ComicView07,	R.id.ComicView08,	R.id.ComicView09,	R.id.ComicView10
	};
	/**
	 * Toggle buttons; position bt maps to bit MaskTbl[bt] of the shown block.
	 */
	int BtnTbl[] = { 
			R.id.ComicButton01,	R.id.ComicButton02,	R.id.ComicButton03,	R.id.ComicButton04,	R.id.ComicButton05,
			R.id.ComicButton06,	R.id.ComicButton07,	R.id.ComicButton08,	R.id.ComicButton09,	R.id.ComicButton10
	};
	/**
	 * Tens-digit selectors; position bt sets page to bt.
	 */
	int PageBtnTbl[] = {
			R.id.PageButton01, R.id.PageButton02, R.id.PageButton03, R.id.PageButton04, R.id.PageButton05,
			R.id.PageButton06, R.id.PageButton07, R.id.PageButton08, R.id.PageButton09, R.id.PageButton10
	};
	/**
	 * Hundreds-digit selectors; position bt sets page100 to bt.
	 */
	int PageBtnTbl2[] = {
			R.id.PageButton000,	R.id.PageButton100,	R.id.PageButton200,	R.id.PageButton300,	R.id.PageButton400,
	};
	/**
	 * One distinct bit per toggle position, so adding the checked ones gives the same result as
	 * ORing them.
	 */
	int MaskTbl[] = { 0x0001, 0x0002, 0x0004, 0x0008, 0x0010, 0x0020, 0x0040, 0x0080, 0x0100, 0x0200 };

	View.OnClickListener mToggleButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The toggle has already changed its own checked state, so this stores the block and
			// repaints to refresh the totals line.
			SetButtonState(page100 * 10 + page);

			RedrawButton();
		}
	};

	/* 10刻みの下の桁 */
	View.OnClickListener mPageButtonListener01 = new View.OnClickListener() {
		public void onClick(View v) {
			// The toggles are captured before page changes; swapping these two lines would write
			// the old block's toggles into the newly chosen block.
			SetButtonState(page100 * 10 + page);
			page = 0;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener02 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page = 1;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener03 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page = 2;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener04 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page = 3;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener05 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page = 4;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener06 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page = 5;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener07 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page = 6;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener08 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page = 7;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener09 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page = 8;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener10 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page = 9;
			RedrawButton();
		}
	};

	/* 100刻みの上の桁 */
	View.OnClickListener mPageButtonListener000 = new View.OnClickListener() {
		public void onClick(View v) {
			// As with the tens-digit handlers, the capture must come before page100 changes.
			SetButtonState(page100 * 10 + page);
			page100 = 0;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener100 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page100 = 1;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener200 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page100 = 2;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener300 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page100 = 3;
			RedrawButton();
		}
	};

	View.OnClickListener mPageButtonListener400 = new View.OnClickListener() {
		public void onClick(View v) {
			SetButtonState(page100 * 10 + page);
			page100 = 4;
			RedrawButton();
		}
	};

	/* 保存ボタンをおした */
	View.OnClickListener mButtonListenerSave = new View.OnClickListener() {
		public void onClick(View v) {
			// Captures any pending toggle state so the stored array matches the screen; LastNo and
			// SumNo come from the last repaint, which every toggle click triggers.
			SetButtonState(page100 * 10 + page);
			/* メインデータとして把握 */
			ClsMainStore pMainStore = new ClsMainStore( getApplicationContext() );
			// Passes the whole 50-block array, not just the blocks that changed.
			pMainStore.UpdateComicNum(str_title, Comic);
			pMainStore.UpdateDataComicSum( str_title, LastNo, SumNo );		
			// レンタル巻数を更新
			if( ClsStringLib.parseInt(pMainStore.GetDataDetail( str_title, 61 )) != 0 ){
				if( SumNo != 0 ){
					pMainStore.UpdateComicRentalNum( str_title, SumNo );
				}
			}
			// The store is closed before finish(), so nothing reads through it afterwards.
			pMainStore.close();
			finish();
		}
	};

	/* 購入方法ボタンを押した */
	View.OnClickListener mButtonListenerFind = new View.OnClickListener() {
		public void onClick(View v) {
			// Opens the shared web page in book mode for the current title; no ownership data is
			// passed or saved here.
			Intent intent = new Intent(PageBookNum.this, PageWeb.class);
			intent.putExtra( "APP_NAME", getString( R.string.str_app_name ) );
			intent.putExtra("TITLE", str_title );
			intent.putExtra("ID_ADMAKER", "YOUR_ADMAKER_ID");
			intent.putExtra("TARGET", ClsAmazonWebView.TARGET_MODE_BOOK );

			startActivity(intent);
		}
	};
	/* 表紙表示 */
	View.OnClickListener mButtonListenerDetail = new View.OnClickListener() {
		public void onClick(View v) {
			// Unsaved toggle changes stay in this activity's memory while the detail page is open.
			Intent intent = new Intent(PageBookNum.this, PageBookData.class);
			intent.putExtra("TITLE", str_title );
			startActivity(intent);
		}
	};


	/* onCreate */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* スタイルの設定 */
		ClsStyleColor.setStyle( this );
		
		setContentView(R.layout.page_booknum);

		// When no extras are present, str_title stays null and that null is used as the key for
		// every store call below.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			str_title = extras.getString("TITLE");
		}
		
		/* タイトルの表示 */
		TextView pTextViewTitle = (TextView) findViewById(R.id.textView_Title);
		pTextViewTitle.setTextSize(20);
		pTextViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
		pTextViewTitle.setText( str_title );

		/* ボタンの作成 */
		findViewById(R.id.ComicButton01).setOnClickListener(mToggleButtonListener);
		findViewById(R.id.ComicButton02).setOnClickListener(mToggleButtonListener);
		findViewById(R.id.ComicButton03).setOnClickListener(mToggleButtonListener);
		findViewById(R.id.ComicButton04).setOnClickListener(mToggleButtonListener);
		findViewById(R.id.ComicButton05).setOnClickListener(mToggleButtonListener);
		findViewById(R.id.ComicButton06).setOnClickListener(mToggleButtonListener);
		findViewById(R.id.ComicButton07).setOnClickListener(mToggleButtonListener);
		findViewById(R.id.ComicButton08).setOnClickListener(mToggleButtonListener);
		findViewById(R.id.ComicButton09).setOnClickListener(mToggleButtonListener);
		findViewById(R.id.ComicButton10).setOnClickListener(mToggleButtonListener);

		findViewById(R.id.PageButton01).setOnClickListener(mPageButtonListener01);
		findViewById(R.id.PageButton02).setOnClickListener(mPageButtonListener02);
		findViewById(R.id.PageButton03).setOnClickListener(mPageButtonListener03);
		findViewById(R.id.PageButton04).setOnClickListener(mPageButtonListener04);
		findViewById(R.id.PageButton05).setOnClickListener(mPageButtonListener05);
		findViewById(R.id.PageButton06).setOnClickListener(mPageButtonListener06);
		findViewById(R.id.PageButton07).setOnClickListener(mPageButtonListener07);
		findViewById(R.id.PageButton08).setOnClickListener(mPageButtonListener08);
		findViewById(R.id.PageButton09).setOnClickListener(mPageButtonListener09);
		findViewById(R.id.PageButton10).setOnClickListener(mPageButtonListener10);

		findViewById(R.id.PageButton000).setOnClickListener(mPageButtonListener000);
		findViewById(R.id.PageButton100).setOnClickListener(mPageButtonListener100);
		findViewById(R.id.PageButton200).setOnClickListener(mPageButtonListener200);
		findViewById(R.id.PageButton300).setOnClickListener(mPageButtonListener300);
		findViewById(R.id.PageButton400).setOnClickListener(mPageButtonListener400);
		
		/*
		 * ---「表紙」「求める」「完成」ボタン---
		 */
		findViewById(R.id.button_Detail).setOnClickListener( mButtonListenerDetail );
		findViewById(R.id.button_Find).setOnClickListener( mButtonListenerFind );
		findViewById(R.id.button_Save).setOnClickListener(mButtonListenerSave);

		// 本棚のデータを所得し、表示。
		ClsMainStore pMainStore = new ClsMainStore( getApplicationContext() );
		// Loads each of the 50 blocks separately; MAX_NUM must not exceed the length of Comic.
		for (int i=0; i<MAX_NUM; i++){
			Comic[i] = pMainStore.GetDataComicNum( str_title, i );
		}
		pMainStore.close();

		// Needed after loading, so the toggles, labels and totals reflect stored data rather than
		// the all-zero array.
		RedrawButton();
		ClsAdView.AddViewAd( this, "YOUR_ADMAKER_ID", Define.AD_ENABLE );
	}

	/**
	 * Repaints the whole screen from Comic, page and page100, and recomputes LastNo and SumNo over
	 * all 50 blocks, not just the block shown.
	 */
	public void RedrawButton() {
		// For example, page100 = 1 and page = 2 give block 12, which holds volumes 121 to 130.
		int page_index = page100 * 10 + page;

		for (int bt = 0; bt < 10; bt++) {
			ToggleButton clsButton = (ToggleButton) findViewById(BtnTbl[bt]);

			// Sets each toggle from its bit, which replaces any state not yet captured by
			// SetButtonState.
			if ((Comic[page_index] & MaskTbl[bt]) != 0) {
				clsButton.setChecked(true);
			} else {
				clsButton.setChecked(false);
			}
		}

		// The selected digit button is drawn black and the rest gray, so the current position
		// shows on both digit rows.
		for (int bt = 0; bt < 10; bt++) {
			Button clsButton = (Button) findViewById(PageBtnTbl[bt]);
			if (bt == page) {
				clsButton.setTextColor(Color.BLACK);
			} else {
				clsButton.setTextColor(Color.GRAY);
			}
		}

		for (int bt = 0; bt < 5; bt++) {
			Button clsButton = (Button) findViewById(PageBtnTbl2[bt]);
			if (bt == page100) {
				clsButton.setTextColor(Color.BLACK);
			} else {
				clsButton.setTextColor(Color.GRAY);
			}
		}

		String str_comic_num_01 = getString(R.string.str_comic_num_01);
		String str_comic_num_02 = getString(R.string.str_comic_num_02);
		String str_sum1 = getString(R.string.str_sum1);
		String str_sum2 = getString(R.string.str_sum2);

		// 表示中のページの巻数ラベルを設定
		int counter = page100 * 100 + page * 10 + 1;
		// The starting counter is page100 * 100 + page * 10 + 1; for block 12 it gives 121, and
		// the ten labels read 121 to 130, zero-padded to three digits by %03d (so block 0 shows
		// 001 to 010).
		for (int bt = 0; bt < 10; bt++) {
			TextView clsView = (TextView) findViewById(ViewTbl[bt]);
			String strText = String.format("%s%03d%s", str_comic_num_01, counter, str_comic_num_02 );
			counter ++;
			clsView.setText(strText);
		}

		// Reset before the scan so that removed volumes do not leave stale totals.
		LastNo=-1;
		SumNo=0;
		for( int ix=0; ix<MAX_NUM; ix++ ){
			for( int jx=0; jx<10; jx++ ){
				if( (Comic[ix] & MaskTbl[jx]) != 0 ){
					// The scan runs in ascending volume order, so LastNo ends as the highest set
					// bit; for example, Comic[0] = 0x0005 and Comic[1] = 0x0001 give LastNo 11 and
					// SumNo 3.
					LastNo = ix * 10 + jx + 1;
					SumNo += 1;					
				}
			}
		}
		
		TextView clsView = (TextView) findViewById(R.id.textView_ComicNo);

		// LastNo stays -1 only when no bit is set in any block, and then the off text is shown
		// instead of a range.
		if( LastNo != -1 ){
			clsView.setText(" ( ~ " + str_comic_num_01 + LastNo + str_comic_num_02 + " / " + str_sum1 + SumNo + str_sum2 + " )" );
		} else {
			clsView.setText(" ( " + getString( R.string.str_TextOff ) + " )" );
		}
	}

	/**
	 * Replaces Comic[pageno] entirely with the toggles' current state, so bits in that block not
	 * shown as checked are cleared.
	 */
	public void SetButtonState(int pageno) {
		int curr = 0;
		for (int bt = 0; bt < 10; bt++) {
			ToggleButton clsButton = (ToggleButton) findViewById(BtnTbl[bt]);

			if( clsButton.isChecked() ){
				// Each MaskTbl entry is a different bit, so summing cannot carry into another
				// position; volumes 1 and 3 checked give 0x0001 + 0x0004 = 0x0005.
				curr += MaskTbl[bt];
			}
		}
		// The caller must pass the index of the block the toggles currently show, or another block
		// would be overwritten.
		Comic[pageno] = curr;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the detail_menu items visible.
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.detail_menu, menu);

		return true;
	}

	/* メニュー選択によるイベント */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_changetitle:
			AlertDialog.Builder alertDlg = new AlertDialog.Builder( this );
			alertDlg.setIcon( R.drawable.icon_config );
			alertDlg.setTitle( getString( R.string.str_changetitle ) );
			
			// The field starts with the current title so that it can be edited in place.
			final EditText et = new EditText(this);
			et.setText( str_title );
			alertDlg.setView( et );
			alertDlg.setPositiveButton( getString( R.string.str_change ),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {

							// テキストボックスから値を取る
							String str_new_title = et.getText().toString();
							// An empty name is rejected with an error dialog, and neither the
							// store nor str_title changes.
							if( str_new_title.equals("") ) {
								ClsDialogMaker.MakeErrorDialog( PageBookNum.this, ClsDialogMaker.NO_INPUT, "" );
								return;
							}

							// メインデータの「タイトル」変更
							ClsMainStore pMainStore = new ClsMainStore( getApplicationContext() );
							// Renames the title in the store under its old key; str_title is
							// updated afterwards so later saves use the new key.
							pMainStore.ChangeTitle(str_title, str_new_title);
							pMainStore.close();

							// タイトルの表示
							TextView pTextViewTitle = (TextView) findViewById(R.id.textView_Title);
							pTextViewTitle.setText( str_new_title );

							// フィールドのタイトルも変更
							str_title = str_new_title;
						}
					});

			alertDlg.setNegativeButton( getString( R.string.str_cancel ),null);
			alertDlg.show();

			return true;

			
		case R.id.menu_batch_input:
			/* 巻数一括設定ダイアログを開く */
			LayoutInflater inflater = LayoutInflater.from( this );
			// Builds the range dialog, with three digit pickers for the start volume and three for
			// the end.
			View vform = inflater.inflate(R.layout.dialog_format_batch, (ViewGroup)findViewById( R.id.dialog_fotmat ));
			
			final NumberPicker Spic1=(NumberPicker)vform.findViewById(R.id.numberPicer_S1);
			final NumberPicker Spic2=(NumberPicker)vform.findViewById(R.id.numberPicer_S2);
			final NumberPicker Spic3=(NumberPicker)vform.findViewById(R.id.numberPicer_S3);
			final NumberPicker Epic1=(NumberPicker)vform.findViewById(R.id.numberPicer_E1);
			final NumberPicker Epic2=(NumberPicker)vform.findViewById(R.id.numberPicer_E2);
			final NumberPicker Epic3=(NumberPicker)vform.findViewById(R.id.numberPicer_E3);

			// The hundreds digit runs from 0 to 5 so that 500, the highest volume, can be chosen.
			Spic1.setRange(0,5);
			Spic1.setOnChangeListener( new NumberPicker.OnChangedListener() {
            	public void onChanged(NumberPicker picker, int oldVal, int newVal) {
            		// At hundreds digit 5, tens and ones are pinned to 0, so 500 is the only value
            		// allowed in that hundred.
            		if(newVal == 5){
            			Spic2.setRange(0,0);
            			Spic3.setRange(0,0);
            			Spic2.setCurrent(0);
            			Spic3.setCurrent(0);
            		}
            		// Leaving 5 restores the full 0 to 9 range for the lower digits.
            		if(oldVal == 5){
            			Spic2.setRange(0,9);
            			Spic3.setRange(0,9);
            		}
            	}
			});			
			Spic2.setRange(0,9);
			Spic3.setRange(0,9);
			// The ones digit defaults to 1, so the dialog opens at 001 to 001 instead of the
			// rejected 0.
			Spic3.setCurrent(1);

			Epic1.setRange(0,5);
			Epic1.setOnChangeListener( new NumberPicker.OnChangedListener() {
            	public void onChanged(NumberPicker picker, int oldVal, int newVal) {
            		if(newVal == 5){
            			Epic2.setRange(0,0);
            			Epic3.setRange(0,0);
            			Epic2.setCurrent(0);
            			Epic3.setCurrent(0);
            		}
            		if(oldVal == 5){
            			Epic2.setRange(0,9);
            			Epic3.setRange(0,9);
            		}
            	}
			});			
			Epic2.setRange(0,9);
			Epic3.setRange(0,9);
			// Same limits and default as the start pickers.
			Epic3.setCurrent(1);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(vform);
			builder.setIcon(R.drawable.icon_new);
            builder.setTitle(getString(R.string.str_batch_input));
            builder.setMessage(getString(R.string.str_batch_input_mes));
            builder.setPositiveButton(getString(R.string.str_done), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	// Rebuilds each number from its three digits; for example, pickers 0, 1, 5
                	// give 15.
                	int StartNum = Spic1.getCurrent()*100 + Spic2.getCurrent()*10 + Spic3.getCurrent();
					int EndNum = Epic1.getCurrent()*100 + Epic2.getCurrent()*10 + Epic3.getCurrent();
					// Zero is checked first, so a zero start with a larger end still shows the
					// zero message rather than the ordering message.
					if( StartNum== 0 || EndNum == 0 ) {
						Toast.makeText(PageBookNum.this,getString(R.string.str_my_error_batch_zero), Toast.LENGTH_SHORT).show();						
					}else if(StartNum > EndNum ){
						Toast.makeText(PageBookNum.this,getString(R.string.str_my_error_batch_bigger), Toast.LENGTH_SHORT).show();
					}else{
						/* 一括設定を行なう */
			        	for (int sx=0; sx<5; sx++){
			    			// Visits every volume n = sx * 100 + ix * 10 + jx + 1 from 1 to 500,
			    			// and block sx * 10 + ix holds its bit jx.
			    			for (int ix=0; ix<10; ix++){
				    			for (int jx=0; jx<10; jx++){
				        			// For example, 15 to 22 sets bits 4 to 9 of Comic[1] (volumes
				        			// 15 to 20) and bits 0 and 1 of Comic[2] (volumes 21 and 22).
				        			if( (StartNum <= (sx*100 + ix*10 + jx + 1) && (sx*100 + ix*10 + jx + 1)  <= EndNum )){
				    					// OR only adds ownership; volumes outside the range keep
				    					// their existing bits.
				    					Comic[sx*10+ix] |= MaskTbl[jx];
				        			}
				    			}
			    			}
			        	}
		        
						// Shows the new bits and totals; nothing is saved until the save button is
						// pressed.
						RedrawButton();
					}
                }
            });
            builder.setNegativeButton(getString(R.string.str_cancel), null);
            builder.show();	
            // Unlike the rename case, this one falls through to the superclass result instead of
            // returning true.
            break;
            
		default:
			break;
		}

		// Items not handled here, and the batch entry, are answered by the default Activity
		// handling.
		return super.onOptionsItemSelected(item);
	}	
}
