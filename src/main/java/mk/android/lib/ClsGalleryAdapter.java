/*
 * BaseAdapter that shows a list of bitmaps in a Gallery, creating a new ImageView for each
 * position that wraps its bitmap. The count follows whichever list is current, and
 * setListImageBitmap swaps the list without notifying observers.
 */
package mk.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ClsGalleryAdapter extends BaseAdapter{

    private Context mContext;
    private List<Bitmap> listImageBitmap = new ArrayList<Bitmap>();

    public ClsGalleryAdapter(Context mContext, List<Bitmap> listImageBitmap) {
        this.mContext = mContext;
        this.listImageBitmap = listImageBitmap;
    }

    public ClsGalleryAdapter(Context context) {
        this(context,new ArrayList<Bitmap>());
    }

    @Override
    public int getCount() {
        return this.listImageBitmap.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bitmap.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call allocates a new ImageView.
        ImageView imageView = new ImageView(this.mContext);
        imageView.setImageBitmap(listImageBitmap.get(position));
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }

    /**
     * The list is stored by reference, so later changes made by the caller show up in getCount and
     * getView.
     */
    public void setListImageBitmap(List<Bitmap> listImageBitmap) {
        this.listImageBitmap = listImageBitmap;
    }
}
