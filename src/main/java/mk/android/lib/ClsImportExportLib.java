/*
 * Runs text import and CSV export through the system document picker. A caller starts a picker
 * with importFileSelect or exportFileSelect, which tags the request with one of the MODE_ codes,
 * then forwards the activity result to startImportExportData. That method keeps only successful
 * results that carry a known code and a URI, and asks the user to confirm in a dialog. On yes, it
 * opens the URI, hands the stream to the matching CallBack method, shows a toast or an error
 * dialog, and reports the outcome through EndCb. Choosing no calls nothing on the callback.
 */
package mk.android.lib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClsImportExportLib
{
    /**
     * verifyStoragePermissions checks index 0 as the read permission and index 1 as the write
     * permission, so the order matters.
     */
    private static String[] mPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE_CODE = 1;
    /**
     * The three MODE_ values serve both as activity request codes and as the mode ImportExportData
     * branches on, so each must stay distinct.
     */
    public static int MODE_IMPORT = 1000;
    public static int MODE_EXPORT = 1001;
    public static int MODE_EXPORT_ROW = 1002;

    /**
     * FileRead gets a reader over the chosen document, and FileWrite or FileWriteRow gets its
     * output stream; the stream is closed as soon as the method returns, so it must not be kept.
     */
    public interface CallBack
    {
        void FileRead(BufferedReader br);
        void FileWrite(OutputStream os);
        void FileWriteRow(OutputStream os);
        /**
         * Receives Activity.RESULT_OK after the user confirms and the read or write ends well, and
         * Activity.RESULT_CANCELED after one that failed, whose error dialog is then shown.
         */
        void EndCb(int mode);
    }


    /**
     * Requests both permissions together when either is missing. The request is asynchronous, so
     * this returns before the user answers.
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

    public static void importFileSelect(Activity act)
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        act.startActivityForResult(intent,MODE_IMPORT);
    }

    public static void exportFileSelect(Activity act, String fileName, boolean row)
    {
        // For a fileName of "Log" and row true, the suggested title is "LogCsv_" plus today's
        // eight-digit year, month and day and ".csv"; with row false it starts "LogData_".
        String exp = fileName + (row ? "Csv" : "Data");

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/csv");
        intent.putExtra(Intent.EXTRA_TITLE, exp+"_"+getDateTimeStr()+".csv");
        // The request code later tells startImportExportData whether FileWriteRow or FileWrite
        // should receive the stream.
        act.startActivityForResult(intent,row ? MODE_EXPORT_ROW : MODE_EXPORT);
    }

    private static String getDateTimeStr()
    {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    public static void startImportExportData(Activity act, int requestCode, int resultCode, Intent resultData, CallBack cb_func)
    {
        // Cancelled pickers and results of other requests return here without effect, so an
        // activity can forward every onActivityResult call.
        if (resultCode != Activity.RESULT_OK) { return; }
        if ((requestCode != MODE_IMPORT) &&
            (requestCode != MODE_EXPORT) &&
            (requestCode != MODE_EXPORT_ROW)) { return; }

        if (resultData.getData() != null) {
            // URIを取得
            ImportExportData(act, requestCode, cb_func, resultData.getData());
        }
    }

    private static void ImportExportData(Activity act, int rw_mode, CallBack cb_func, Uri uri)
    {
        // This only starts a permission request; the dialog below is built and shown without
        // waiting for the answer.
        verifyStoragePermissions(act);

        AlertDialog.Builder ask_d = new AlertDialog.Builder(act);
        // Only the icon, title and message depend on the mode; both export modes share the export
        // icon.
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
        else if (rw_mode == MODE_EXPORT_ROW) {
            ask_d.setIcon(R.drawable.icon_export);
            ask_d.setTitle(act.getString(R.string.str_export_csv));
            ask_d.setMessage(act.getString(R.string.str_export_csv_mes));
        }

        ask_d.setPositiveButton(act.getString(R.string.str_yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                boolean done = false;
                if (rw_mode == MODE_IMPORT) {
                    done = ClsImportExportLib.onFileRead(act, uri, cb_func);
                }
                else if ((rw_mode == MODE_EXPORT) || (rw_mode == MODE_EXPORT_ROW)) {
                    done = ClsImportExportLib.onFileWrite(act, uri, cb_func, rw_mode == MODE_EXPORT_ROW);
                }
                // Runs only on the yes button, after the read or write and its toast or error
                // dialog.
                cb_func.EndCb(done ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            }
        });

        ask_d.setNegativeButton(act.getString(R.string.str_no), null);
        ask_d.show();
    }

    private static boolean onFileRead(Activity act, Uri uri, CallBack cb)
    {
        // The stream is closed when this block ends. The toast appears only when FileRead returned
        // normally; a failure shows the file error dialog and returns false.
        try (InputStream in_stream = act.getContentResolver().openInputStream(uri))
        {
            // InputStreamReader without a charset decodes with the platform default; a null stream
            // makes this constructor throw, which ends in the catch and the error dialog.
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

    private static boolean onFileWrite(Activity act, Uri uri, CallBack cb, boolean row)
    {
        try (OutputStream out_stream = act.getContentResolver().openOutputStream(uri))
        {
            // A null stream skips both the callback and the toast, and fails as an exception does.
            if (out_stream != null)
            {
                // row is true only for MODE_EXPORT_ROW requests.
                if (row) {
                    cb.FileWriteRow(out_stream);
                }
                else {
                    cb.FileWrite(out_stream);
                }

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
