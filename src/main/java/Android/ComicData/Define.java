/*
 * Holds the constants the other classes share: the database file, table and column names, the
 * schema version, select and parameter mode codes, a file extension, and advertising switches.
 */
package Android.ComicData;

public class Define
{
	static final String APP_NAME = "ComicData";
	
	static final String TBL_NAME = "ComicDatabaseTbl";
	static final String DB_NAME = "ComicDatabase.db";
	/**
	 * Raising this makes ClsDBOpenHelper.onUpgrade run on existing files, so each increase needs a
	 * matching step there.
	 */
	static final int DB_VERSION = 6;
	
	/**
	 * onCreate and onUpgrade build the schema from these names, and files already stored keep the
	 * old names, so renaming one affects existing installs.
	 */
	static final String DB_NO = "id";
	static final String DB_TITLE = "title";
	static final String DB_TITLE_READ = "title_read";
	static final String DB_AUTHOR = "author";
	static final String DB_MAGAZINE = "magazine";
	static final String DB_PUBLISHER = "publisher";
	static final String DB_MEMO = "memo";
	
	static final String DB_END_FLG = "end_flg";
	
	static final String DB_LAST_NO = "last_no";
	static final String DB_SUM = "sum_num";
	static final String DB_RENTAL_FLG = "rental_flg";
	static final String DB_RENTAL_NUM = "rental_num";
	
	
	static final int SELECT_NORMAL = 0;
	static final int SELECT_NON_FINISH = 1;
	static final int SELECT_FINISH = 2;
	static final int SELECT_RENTAL = 3;
	
	static final int GET_PARAM_MODE_NORMAL = 0;
	static final int GET_PARAM_MODE_AUTHOR = 1;
	static final int GET_PARAM_MODE_MAGAZINE = 2;
	static final int GET_PARAM_MODE_PUBLISHER = 3;
	static final int GET_PARAM_MODE_AUTHOR_LIST = 4;
	static final int GET_PARAM_MODE_MAGAZINE_LIST = 5;
	static final int GET_PARAM_MODE_PUBLISHER_LIST = 6;
	
	static final String EXTENSION = "txt";
	
    static final String IdAdMaker = "YOUR_AD_ID";
	
	static final boolean AD_ENABLE = true;
	
	static final boolean DEBUG = false;
}
