package Android.ComicData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the comic table that ClsDBOpenHelper creates. Every instance holds one open of
 * the shared database, which close() gives back.
 */
public class ClsMainStore
{
	/**
	 * Indexed by the sort mode 0..4, in the order of the labels in PageMain.ExeSort.
	 */
	private static final String[] SORT_COLUMN = { Define.DB_TITLE, Define.DB_TITLE_READ,
		Define.DB_AUTHOR, Define.DB_MAGAZINE, Define.DB_PUBLISHER };

	/**
	 * Indexed by the param mode: 1..3 filter titles by the column, 4..6 list its values.
	 */
	private static final String[] PARAM_COLUMN = { null, Define.DB_AUTHOR, Define.DB_MAGAZINE,
		Define.DB_PUBLISHER, Define.DB_AUTHOR, Define.DB_MAGAZINE, Define.DB_PUBLISHER };

	/**
	 * Indexed by the select mode: all, not finished, finished, rented.
	 */
	private static final String[] SELECT_WHERE = { "1",
		"ifnull(" + Define.DB_END_FLG + ",0) = 0",
		Define.DB_END_FLG + " = 1",
		"ifnull(" + Define.DB_RENTAL_NUM + ",0) != 0" };

	private static final int MAX_COMIC = 50;

	private ClsDBOpenHelper helper;
	private SQLiteDatabase db;

	/**
	 * Rows returned by this store's last list query, read back through GetTitleNum(1).
	 */
	private int ListNum = 0;

	public ClsMainStore(Context context)
	{
		helper = ClsDBOpenHelper.getInstance(context);
		db = helper.getWritableDatabase();
	}

	public void close()
	{
		helper.closeWritableDatabase(db);
	}

	public int GetTitleIs(String title)
	{
		return (int)QueryNumber("select count(*) from " + Define.TBL_NAME + " where " + Define.DB_TITLE + " = ?",
			new String[] { title });
	}

	public void AddNewTitle(String title, String title_read, String author, String magazine, String publisher, String memo)
	{
		ContentValues values = new ContentValues();
		values.put(Define.DB_TITLE, title);
		values.put(Define.DB_TITLE_READ, title_read);
		values.put(Define.DB_AUTHOR, author);
		values.put(Define.DB_MAGAZINE, magazine);
		values.put(Define.DB_PUBLISHER, publisher);
		values.put(Define.DB_MEMO, memo);
		values.put(Define.DB_END_FLG, 0);
		for(int i = 0; i < MAX_COMIC; i++)
		{
			values.put("comic" + i, 0);
		}
		values.put(Define.DB_LAST_NO, 0);
		values.put(Define.DB_SUM, 0);
		values.put(Define.DB_RENTAL_FLG, 0);
		values.put(Define.DB_RENTAL_NUM, 0);
		db.insert(Define.TBL_NAME, null, values);
	}

	/**
	 * Modes 0..3 give titles in the order of sort; modes 4..6 give the distinct values of a column,
	 * each followed by "\n", or null when there is none.
	 */
	public String[] GetTitleList(int sort, int paramMode, String param)
	{
		return GetTitleList(sort, paramMode, Define.SELECT_NORMAL, param);
	}

	/**
	 * As above, with the titles of modes 0..3 limited to those that selectMode picks.
	 */
	public String[] GetTitleList(int sort, int paramMode, int selectMode, String param)
	{
		List<String> list = new ArrayList<String>();

		if(paramMode >= Define.GET_PARAM_MODE_AUTHOR_LIST)
		{
			String column = "ifnull(" + PARAM_COLUMN[paramMode] + ",'')";
			Cursor c = db.rawQuery("select distinct " + column + " from " + Define.TBL_NAME + " order by " + column, null);
			while(c.moveToNext())
			{
				list.add(c.getString(0) + "\n");
			}
			c.close();
			ListNum = list.size();
			return list.isEmpty() ? null : list.toArray(new String[0]);
		}

		Cursor c = QueryTitles(Define.DB_TITLE, sort, paramMode, selectMode, param);
		while(c.moveToNext())
		{
			list.add(c.getString(0));
		}
		c.close();
		ListNum = list.size();
		return list.toArray(new String[0]);
	}

	/**
	 * Rows of {title, the fields viewMode1 picks, the fields viewMode2 picks}.
	 */
	public String[][] GetTitleListDetail(Context context, int viewMode1, int viewMode2, int sort, int paramMode, int selectMode, String param)
	{
		Cursor c = QueryTitles(Define.DB_TITLE + "," + Define.DB_AUTHOR + "," + Define.DB_MAGAZINE + "," + Define.DB_PUBLISHER + ","
			+ Define.DB_LAST_NO + "," + Define.DB_SUM + "," + Define.DB_END_FLG + "," + Define.DB_RENTAL_NUM,
			sort, paramMode, selectMode, param);
		String[][] out = new String[c.getCount()][];
		for(int a = 0; c.moveToNext(); a++)
		{
			List<String> text1 = new ArrayList<String>();
			for(int bit = 0; bit < 3; bit++)
			{
				if((viewMode1 & (1 << bit)) != 0)
				{
					text1.add(GetText(c, 1 + bit));
				}
			}
			List<String> text2 = new ArrayList<String>();
			if((viewMode2 & 0x01) != 0)
			{
				text2.add("~" + context.getString(R.string.str_comic_num_01) + c.getInt(4) + context.getString(R.string.str_comic_num_02));
			}
			if((viewMode2 & 0x02) != 0)
			{
				text2.add(context.getString(R.string.str_sum1) + " : " + c.getInt(5) + context.getString(R.string.str_sum2));
			}
			if((viewMode2 & 0x04) != 0)
			{
				text2.add(context.getString(c.getInt(6) == 1 ? R.string.str_finish : R.string.str_no_finish));
			}
			if((viewMode2 & 0x08) != 0)
			{
				text2.add(context.getString(R.string.str_rental_on) + " : " + c.getInt(7));
			}
			out[a] = new String[] { c.getString(0), String.join(" / ", text1), String.join(" / ", text2) };
		}
		c.close();
		ListNum = out.length;
		return out;
	}

	/**
	 * The same rows as GetTitleListDetail, each {title, title_read, author, magazine, publisher}.
	 */
	public String[][] GetParamListDetail(Context context, int viewMode1, int viewMode2, int sort, int paramMode, int selectMode, String param)
	{
		Cursor c = QueryTitles(Define.DB_TITLE + "," + Define.DB_TITLE_READ + "," + Define.DB_AUTHOR + "," + Define.DB_MAGAZINE + ","
			+ Define.DB_PUBLISHER, sort, paramMode, selectMode, param);
		String[][] out = new String[c.getCount()][5];
		for(int a = 0; c.moveToNext(); a++)
		{
			for(int i = 0; i < 5; i++)
			{
				out[a][i] = GetText(c, i);
			}
		}
		c.close();
		ListNum = out.length;
		return out;
	}

	/**
	 * Mode 0 counts the titles in the table; mode 1 gives the rows of the last list query.
	 */
	public int GetTitleNum(int mode)
	{
		if(mode == 1)
		{
			return ListNum;
		}
		return (int)QueryNumber("select count(*) from " + Define.TBL_NAME, null);
	}

	/**
	 * The volumes owned over the titles that selectMode picks.
	 */
	public long GetTitleAllNum(int selectMode)
	{
		return QueryNumber("select sum(" + Define.DB_SUM + ") from " + Define.TBL_NAME + " where " + SELECT_WHERE[selectMode], null);
	}

	/**
	 * The title's row read at a column position, "" when empty or when the title is not there.
	 */
	public String GetDataDetail(String title, int column)
	{
		Cursor c = QueryRow("*", title);
		String str = c.moveToFirst() ? GetText(c, column) : "";
		c.close();
		return str;
	}

	public int GetDataComicNum(String title, int i)
	{
		Cursor c = QueryRow("comic" + i, title);
		int num = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return num;
	}

	public void UpdateComicNum(String title, int[] comic)
	{
		ContentValues values = new ContentValues();
		for(int i = 0; i < MAX_COMIC; i++)
		{
			values.put("comic" + i, comic[i]);
		}
		Update(title, values);
	}

	public void UpdateDataComicSum(String title, int lastNo, int sumNo)
	{
		ContentValues values = new ContentValues();
		values.put(Define.DB_LAST_NO, lastNo);
		values.put(Define.DB_SUM, sumNo);
		Update(title, values);
	}

	public void UpdateComicRentalNum(String title, int num)
	{
		ContentValues values = new ContentValues();
		values.put(Define.DB_RENTAL_NUM, num);
		Update(title, values);
	}

	public void UpdateComicDataFlg(String title, boolean flg)
	{
		ContentValues values = new ContentValues();
		values.put(Define.DB_END_FLG, flg ? 1 : 0);
		Update(title, values);
	}

	/**
	 * column is one of title_read, author, magazine, publisher and memo, as PageFix sends it.
	 */
	public void UpdateComicOneData(String title, String column, String value)
	{
		ContentValues values = new ContentValues();
		values.put(column, value);
		Update(title, values);
	}

	public void ChangeTitle(String oldTitle, String newTitle)
	{
		ContentValues values = new ContentValues();
		values.put(Define.DB_TITLE, newTitle);
		Update(oldTitle, values);
	}

	public void DeleteTitle(String title)
	{
		db.delete(Define.TBL_NAME, Define.DB_TITLE + " = ?", new String[] { title });
	}

	/**
	 * Writes every title, all columns but id, as UTF-8 CSV: one title a line, each field quoted.
	 */
	public void ExportData(OutputStream stream) throws IOException
	{
		Writer writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
		Cursor c = db.rawQuery("select * from " + Define.TBL_NAME + " order by " + Define.DB_NO, null);
		while(c.moveToNext())
		{
			for(int i = 1; i < c.getColumnCount(); i++)
			{
				writer.write((i > 1 ? ",\"" : "\"") + GetText(c, i).replace("\"", "\"\"") + "\"");
			}
			writer.write("\n");
		}
		c.close();
		writer.flush();
	}

	/**
	 * Reads what ExportData writes. A title already there is updated; a record with another number
	 * of fields is skipped.
	 */
	public void ImportData(BufferedReader br) throws IOException
	{
		Cursor c = db.rawQuery("select * from " + Define.TBL_NAME + " limit 0", null);
		String[] columns = c.getColumnNames();
		c.close();

		List<String> fields;
		while((fields = ReadRecord(br)) != null)
		{
			if(fields.size() != columns.length - 1)
			{
				continue;
			}
			ContentValues values = new ContentValues();
			for(int i = 1; i < columns.length; i++)
			{
				values.put(columns[i], fields.get(i - 1));
			}
			String title = fields.get(0);
			if(GetTitleIs(title) > 0)
			{
				Update(title, values);
			}
			else
			{
				db.insert(Define.TBL_NAME, null, values);
			}
		}
	}

	/**
	 * One CSV record, whose quoted fields may hold commas, doubled quotes and line breaks; null at
	 * the end of the text.
	 */
	private static List<String> ReadRecord(BufferedReader br) throws IOException
	{
		String line = br.readLine();
		if(line == null)
		{
			return null;
		}
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for(int i = 0; ; i++)
		{
			if(i == line.length())
			{
				String next = quoted ? br.readLine() : null;
				if(next == null)
				{
					break;
				}
				field.append('\n');
				line = next;
				i = -1;
				continue;
			}
			char ch = line.charAt(i);
			if(quoted && ch == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"')
			{
				field.append('"');
				i++;
			}
			else if(ch == '"')
			{
				quoted = !quoted;
			}
			else if(ch == ',' && !quoted)
			{
				fields.add(field.toString());
				field.setLength(0);
			}
			else
			{
				field.append(ch);
			}
		}
		fields.add(field.toString());
		return fields;
	}

	/**
	 * Titles with the given columns, filtered by paramMode 1..3 and selectMode, in the order of
	 * sort (the title for any other value).
	 */
	private Cursor QueryTitles(String columns, int sort, int paramMode, int selectMode, String param)
	{
		String where = SELECT_WHERE[selectMode];
		String[] args = null;
		if(paramMode >= Define.GET_PARAM_MODE_AUTHOR && paramMode <= Define.GET_PARAM_MODE_PUBLISHER)
		{
			where += " and ifnull(" + PARAM_COLUMN[paramMode] + ",'') = ?";
			args = new String[] { param };
		}
		String order = (sort >= 0 && sort < SORT_COLUMN.length) ? SORT_COLUMN[sort] : Define.DB_TITLE;
		return db.rawQuery("select " + columns + " from " + Define.TBL_NAME + " where " + where + " order by " + order, args);
	}

	/**
	 * The one number that a count or sum query gives, 0 for a sum over no rows.
	 */
	private long QueryNumber(String sql, String[] args)
	{
		Cursor c = db.rawQuery(sql, args);
		c.moveToFirst();
		long num = c.getLong(0);
		c.close();
		return num;
	}

	private Cursor QueryRow(String columns, String title)
	{
		return db.rawQuery("select " + columns + " from " + Define.TBL_NAME + " where " + Define.DB_TITLE + " = ?",
			new String[] { title });
	}

	private void Update(String title, ContentValues values)
	{
		db.update(Define.TBL_NAME, values, Define.DB_TITLE + " = ?", new String[] { title });
	}

	private static String GetText(Cursor c, int column)
	{
		String str = c.getString(column);
		return str == null ? "" : str;
	}
}
