/*
 * Sets up a folder tree on external storage, copies a URL to a local file, deletes files all at
 * once or by age, and runs a confirmed import or export through a document URI. The constructor
 * fills static path fields from the external storage root, so every instance and static caller
 * shares the paths of the last instance built. An activity forwards its result to the public
 * ImportExportData, which checks the mode and URI, makes sure the folders exist and asks the user
 * to confirm. On yes, it passes a reader or an output stream to the CallBack, then reports through
 * EndCb.
 */
package mk.android.lib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

//
//    ＜ Storage機能サポート ＞
//
public class ClsStorageLib
{
    /**
     * Static, and overwritten by each constructor call; they stay empty until an instance has been
     * created.
     */
    private static String RootPath = "";
    private static String SoftPath = "";
    private static String DirPath  = "";
    private static String InFilePath  = "";
    private static String OutFilePath = "";
    private static String OutFileRowPath = "";

    private static String[] mPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE_CODE = 1;
    /**
     * The only request codes ImportExportData accepts; any other code is ignored.
     */
    public static int MODE_IMPORT = 0;
    public static int MODE_EXPORT = 1;

    public interface CallBack
    {
        void FileRead(BufferedReader br);
        void FileWrite(OutputStream os);
        void FileWriteRow(OutputStream os);
        void EndCb(int mode);
    }

    //---------------------------------------------------------
    //
    //            コンストラクタ
    //
    //---------------------------------------------------------

    public ClsStorageLib(String path, String ext)
    {
        // Rootパスの決定
        //--------------------------------------------
        RootPath = Environment.getExternalStorageDirectory()+"";

        // ソフト用パスの決定
        //--------------------------------------------
        SoftPath = RootPath+"/MKSoft";

        // データ用パスの決定
        //--------------------------------------------
        DirPath = SoftPath+"/"+path;

        // 入力Fileパスの設定
        //--------------------------------------------
        InFilePath = DirPath+"/buckup."+ext;

        // 出力Fileパスの設定
        //--------------------------------------------
        OutFilePath = DirPath+"/buckup."+ext;
        // For path "Data" and ext "csv", DirPath becomes the storage root plus "/MKSoft/Data".
        // InFilePath and OutFilePath are both ".../buckup.csv", and OutFileRowPath is
        // ".../buckup_row.csv".
        OutFileRowPath = DirPath+"/buckup_row."+ext;
    }

    //---------------------------------------------------------
    //
    //            Storage領域の設定
    //
    //---------------------------------------------------------

    public boolean MakeSdCardFloder()
    {
        String state = Environment.getExternalStorageState();

        // Unless the state is MEDIA_MOUNTED, false is returned and nothing is created.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }

        // SoftPath comes first because mkdir makes only one level and DirPath sits inside it.
        String[] path = {SoftPath, DirPath};
        for (int i=0;i<path.length;i++) {
            // ディレクトリを作成
            File file = new File(path[i]);
            if (!file.exists()){
                // The result of mkdir is not checked, so true is returned once storage is mounted,
                // even if a folder could not be made.
                file.mkdir();
            }
        }
        return true;
    }

    //---------------------------------------------------------
    //
    //            URLをLocalに保存
    //
    //---------------------------------------------------------
    public static int SaveUrlToLocal(String urlStr, String to)
    {
        // An IOException from opening, reading, writing or closing makes the result 0, the same as
        // an empty download.
        try {
            InputStream  input  = new URL(urlStr).openStream();
            OutputStream output = null;
            try {
                // false truncates any existing file at to. If this constructor throws, the finally
                // still closes the input, since output stays null.
                output = new FileOutputStream(to, false);
                byte[]  bytes = new byte[1024];
                int     size  = 0;
                int     fsize = 0;
                // Copies up to 1024 bytes at a time until read returns -1, adding each chunk to
                // fsize. A 2500-byte download makes writes of 1024, 1024 and 452 and returns 2500.
                while ((size = input.read(bytes)) > 0) {
                    output.write(bytes, 0, size);
                    fsize += size;
                }
                output.flush();
                return fsize;
            } finally {
                input.close();
                if (output != null) output.close();
            }
        }
        catch (IOException e) { return 0; }
    }

    //---------------------------------------------------------
    //
    //            ファイルを削除
    //
    //---------------------------------------------------------
    public static void deleteFile(String path)
    {
        // The boolean from delete is dropped, so a missing file or a failed delete passes
        // silently; a directory is removed only when empty.
        new File(path).delete();
    }

    //---------------------------------------------------------
    //
    //            ディレクトリ内のすべてのファイルを削除
    //
    //---------------------------------------------------------
    public static void deleteFileAll(String path)
    {
        File dir = new File(path);
        File list[] = dir.listFiles();
        // A path that is missing or no directory lists nothing.
        if (list == null) return;
        // Only direct children are handled; a subdirectory goes only if already empty, and its
        // contents are left.
        for (int i=0; i < list.length; i++) {
            deleteFile(list[i].getAbsolutePath());
        }
    }

    //---------------------------------------------------------
    //
    //            ディレクトリ内の古いファイルの削除
    //
    //---------------------------------------------------------
    public static void deleteOldFileAll(String path, int day)
    {
        File dir = new File(path);
        File list[] = dir.listFiles();
        if (list == null) return;
        for (int i=0; i < list.length; i++) {
            // The cutoff is now less day days, recomputed for every file. A file is deleted when
            // its last-modified time is earlier than that cutoff.
            Date date = new Date(list[i].lastModified());
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -day);
            // With day 7, a file last changed eight days ago is deleted and one changed six days
            // ago is kept; a day of 0 takes every file older than this moment.
            if (date.before(c.getTime())) {
                deleteFile(list[i].getAbsolutePath());
            }
        }
    }

    /**
     * Starts an asynchronous request for both permissions when either is missing, and returns at
     * once.
     */
    public static void verifyStoragePermissions(Activity act) {
        int permissionRead = ContextCompat.checkSelfPermission(act, mPermissions[0]);
        int permissionWrite = ContextCompat.checkSelfPermission(act, mPermissions[1]);

        if (permissionWrite != PackageManager.PERMISSION_GRANTED
            || permissionRead != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                act,
                mPermissions,
                REQUEST_EXTERNAL_STORAGE_CODE);
        }
    }

    public void ImportExportData(Activity act, int requestCode, int resultCode, Intent resultData, CallBack cb_func)
    {
        if (resultCode != Activity.RESULT_OK) { return; }
        if ((requestCode != MODE_IMPORT) && (requestCode != MODE_EXPORT)) { return; }

        // A result without a data URI is dropped with no dialog and no callback.
        if (resultData.getData() != null) {
            // URIを取得
            ImportExportData(act, requestCode, cb_func, resultData.getData());
        }
    }

    private void ImportExportData(Activity act, int rw_mode, CallBack cb_func, Uri uri)
    {
        // The folder check below runs right after the request, without waiting for the user's
        // answer.
        verifyStoragePermissions(act);

        // When storage is not mounted, an SD_CARD_ERROR dialog is shown and no confirmation
        // follows.
        if (!MakeSdCardFloder()) {
            ClsDialogMaker.MakeErrorDialog(act, ClsDialogMaker.SD_CARD_ERROR, "");
            return;
        }

        AlertDialog.Builder ask_d = new AlertDialog.Builder(act);
        if (rw_mode == MODE_IMPORT) {
            ask_d.setIcon(R.drawable.icon_import);
            ask_d.setTitle(act.getString(R.string.str_import));
            ask_d.setMessage(act.getString(R.string.str_import_mes));
        }
        else if (rw_mode == MODE_EXPORT) {
            ask_d.setIcon(R.drawable.icon_export);
            ask_d.setTitle(act.getString(R.string.str_export));
            ask_d.setMessage(act.getString(R.string.str_export_mes));
        }

        ask_d.setPositiveButton(act.getString(R.string.str_yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                boolean done = false;
                if (rw_mode == MODE_IMPORT) {
                    done = onFileRead(act, uri, cb_func);
                }
                else if (rw_mode == MODE_EXPORT) {
                    done = onFileWrite(act, uri, cb_func);
                }
                // Called after confirmation, with RESULT_CANCELED when onFileRead or onFileWrite
                // failed and showed its error dialog.
                cb_func.EndCb(done ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            }
        });

        // Choosing no just dismisses the dialog; EndCb is not called.
        ask_d.setNegativeButton(act.getString(R.string.str_no), null);
        ask_d.show();
    }

    private boolean onFileRead(Activity act, Uri uri, CallBack cb)
    {
        try (InputStream in_stream = act.getContentResolver().openInputStream(uri))
        {
            // Decoded with the platform default charset; a null stream makes this constructor
            // throw, so it ends in the error dialog like other failures.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in_stream));
            cb.FileRead(reader);

            ClsDialogMaker.MakeToast
            (
                act,
                act.getString(R.string.str_import) + act.getString(R.string.str_end_mes),
                Toast.LENGTH_SHORT
            );
            return true;
        }
        catch (Exception e) { e.printStackTrace(); }
        ClsDialogMaker.MakeErrorDialog(act, ClsDialogMaker.FILE_ACCESS_ERROR, "");
        return false;
    }

    private boolean onFileWrite(Activity act, Uri uri, CallBack cb)
    {
        try (OutputStream out_stream = act.getContentResolver().openOutputStream(uri))
        {
            // A null stream skips the callback and the toast, and fails as an exception does.
            if (out_stream != null)
            {
                // The try closes the stream as soon as FileWrite returns, so the callback must not
                // keep it.
                cb.FileWrite(out_stream);

                ClsDialogMaker.MakeToast
                (
                    act,
                    act.getString(R.string.str_export) + act.getString(R.string.str_end_mes),
                    Toast.LENGTH_SHORT
                );
                return true;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        ClsDialogMaker.MakeErrorDialog(act, ClsDialogMaker.FILE_ACCESS_ERROR, "");
        return false;
    }
}
