/*
 * Opens and versions the app's single SQLite table of comic titles through one shared helper per
 * process. getInstance hands out that helper, built on the application context.
 * getWritableDatabase counts each successful open, and closeWritableDatabase counts down and
 * closes the handle only when the count reaches zero, so every open must be paired with a close.
 * onCreate builds the full current schema on a new install, while onUpgrade adds columns step by
 * step to an older file, based on the version the file was stored with. The database name, table
 * name, column names and version all come from Define.
 */
package Android.ComicData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClsDBOpenHelper extends SQLiteOpenHelper
{
    /**
     * Set lazily by getInstance and kept for the life of the process. Calling the public
     * constructor directly bypasses it and gives a helper with its own separate counter.
     */
    private static ClsDBOpenHelper m_instance;
    
    /**
     * Number of getWritableDatabase calls not yet matched by closeWritableDatabase. Both methods
     * are synchronized on this object, so the count is changed under one lock.
     */
    private int m_writableDatabaseCount = 0;
    
    /**
     * Passes null as the cursor factory, so the platform's default cursors are used.
     */
    public ClsDBOpenHelper(Context context)
    {
        super(context, Define.DB_NAME, null, Define.DB_VERSION);
    }
    /**
     * Synchronized so that two threads cannot both see null and build two helpers. The application
     * context is stored rather than the caller's, so the static field does not hold on to an
     * Activity after it ends.
     */
    public static synchronized ClsDBOpenHelper getInstance(Context context)
    {
        if(m_instance == null)
        {
            m_instance = new ClsDBOpenHelper(context.getApplicationContext());
            
        }
        
        return m_instance;
    }
    
    /**
     * SQLiteOpenHelper caches the open database, so repeated calls return the same object. Only a
     * non-null result is counted, so a failed open needs no matching close.
     */
    public synchronized SQLiteDatabase getWritableDatabase() 
    {
        SQLiteDatabase result = super.getWritableDatabase();
        if (result != null)
        {
            m_writableDatabaseCount++;
        }
        
        return result;
    }
    
    /**
     * Example: two callers open the database, so the count is 2. The first close drops it to 1 and
     * leaves the handle open; the second drops it to 0 and closes it. A call made with the count
     * at 0, or with a null db, does nothing, so an extra close cannot push the count below zero.
     */
    public synchronized void closeWritableDatabase(SQLiteDatabase db)
    {
        if(m_writableDatabaseCount > 0  &&  db != null)
        {
            m_writableDatabaseCount--;
        
            if(m_writableDatabaseCount == 0)
            {
                db.close();
            }
        }
    }
    
    /**
     * Called by the platform only when the file has no database yet, inside a transaction, before
     * the first open returns.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    	// The fifty per-volume columns are built as one fragment and spliced into the statement
    	// between end_flg and last_no. They are INTEGER with no default, so a new row leaves them
    	// NULL unless the insert sets them.
    	String i_table_comic = "comic0 INTEGER,"
    		+ "comic1 INTEGER,"
    		+ "comic2 INTEGER,"
    		+ "comic3 INTEGER,"
    		+ "comic4 INTEGER,"
    		+ "comic5 INTEGER,"
    		+ "comic6 INTEGER,"
    		+ "comic7 INTEGER,"
    		+ "comic8 INTEGER,"
    		+ "comic9 INTEGER,"
    		+ "comic10 INTEGER,"
    		+ "comic11 INTEGER,"
    		+ "comic12 INTEGER,"
    		+ "comic13 INTEGER,"
    		+ "comic14 INTEGER,"
    		+ "comic15 INTEGER,"
    		+ "comic16 INTEGER,"
    		+ "comic17 INTEGER,"
    		+ "comic18 INTEGER,"
    		+ "comic19 INTEGER,"
    		+ "comic20 INTEGER,"
    		+ "comic21 INTEGER,"
    		+ "comic22 INTEGER,"
    		+ "comic23 INTEGER,"
    		+ "comic24 INTEGER,"
    		+ "comic25 INTEGER,"
    		+ "comic26 INTEGER,"
    		+ "comic27 INTEGER,"
    		+ "comic28 INTEGER,"
    		+ "comic29 INTEGER,"
    		+ "comic30 INTEGER,"
    		+ "comic31 INTEGER,"
    		+ "comic32 INTEGER,"
    		+ "comic33 INTEGER,"
    		+ "comic34 INTEGER,"
    		+ "comic35 INTEGER,"
    		+ "comic36 INTEGER,"
    		+ "comic37 INTEGER,"
    		+ "comic38 INTEGER,"
    		+ "comic39 INTEGER,"
    		+ "comic40 INTEGER,"
    		+ "comic41 INTEGER,"
    		+ "comic42 INTEGER,"
    		+ "comic43 INTEGER,"
    		+ "comic44 INTEGER,"
    		+ "comic45 INTEGER,"
    		+ "comic46 INTEGER,"
    		+ "comic47 INTEGER,"
    		+ "comic48 INTEGER,"
    		+ "comic49 INTEGER";
    	
        // "if not exists" keeps the statement harmless when the table is already present. bool is
        // not a native SQLite type; SQLite gives such columns numeric affinity, so flag values are
        // stored as numbers.
        String i_create_table = "create table if not exists "
            + Define.TBL_NAME + " (" + Define.DB_NO + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + Define.DB_TITLE + " TEXT,"
            + Define.DB_TITLE_READ + " TEXT,"
            + Define.DB_AUTHOR + " TEXT,"
            + Define.DB_MAGAZINE + " TEXT,"
            + Define.DB_PUBLISHER + " TEXT,"
            + Define.DB_MEMO + " TEXT,"
            + Define.DB_END_FLG + " bool,"
            + i_table_comic + ","
            + Define.DB_LAST_NO + " INTEGER,"
        	+ Define.DB_SUM + " INTEGER,"
        	+ Define.DB_RENTAL_FLG + " bool,"
        	+ Define.DB_RENTAL_NUM + " INTEGER" +")";
        
        db.execSQL(i_create_table);
    }
    
    /**
     * Called by the platform when the stored version is below Define.DB_VERSION. Every added
     * column has default 0, so existing rows read 0 in it rather than NULL.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    	// Runs only for a version 1 file and adds comic10 to comic49. ALTER TABLE ADD fails on a
    	// column that already exists, so each block must run only for versions that lack its
    	// columns.
    	if(oldVersion == 1)
    	{
            db.execSQL("alter table " + Define.TBL_NAME + " add comic10 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic11 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic12 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic13 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic14 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic15 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic16 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic17 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic18 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic19 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic20 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic21 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic22 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic23 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic24 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic25 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic26 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic27 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic28 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic29 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic30 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic31 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic32 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic33 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic34 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic35 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic36 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic37 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic38 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic39 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic40 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic41 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic42 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic43 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic44 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic45 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic46 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic47 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic48 INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add comic49 INTEGER default 0");
    	}
    	
    	// The steps are cumulative and run in ascending order. A version 1 database gets every
    	// block, and a version 4 database gets only rental_num.
    	if(oldVersion < 3)
    	{
            // Adds last_no and sum_num to any file stored below version 3.
            db.execSQL("alter table " + Define.TBL_NAME + " add " + Define.DB_LAST_NO + " INTEGER default 0");
            db.execSQL("alter table " + Define.TBL_NAME + " add " + Define.DB_SUM + " INTEGER default 0");
    	}
    	
    	if(oldVersion < 4)
    	{
            // Adds the rental flag to any file stored below version 4.
            db.execSQL("alter table " + Define.TBL_NAME + " add " + Define.DB_RENTAL_FLG + " bool default 0");
    	}
    	
    	if(oldVersion < 6)
    	{
            // Adds the rental count to any file stored below version 6, so a version 5 file
            // receives only this step.
            db.execSQL("alter table " + Define.TBL_NAME + " add " + Define.DB_RENTAL_NUM + " INTEGER default 0");
    	}
    }
}
