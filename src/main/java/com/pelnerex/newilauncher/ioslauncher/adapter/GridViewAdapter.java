/*
 * Supplies a GridView with a fixed set of bundled wallpaper drawables. The resource-id array is
 * the only data: getCount and getItem read it directly, and getView inflates a fresh cell and has
 * Glide load the drawable at that position. Item ids are all 0, so positions are the only way to
 * tell items apart.
 */
package com.pelnerex.newilauncher.ioslauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelnerex.newilauncher.ioslauncher.R;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Fifteen drawable resource ids; their order here is the order of the grid cells and of the
     * values getItem returns.
     */
    int[] mWallpaperList = {R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5, R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10, R.drawable.img11, R.drawable.img12, R.drawable.img16, R.drawable.img14, R.drawable.img15};


    public GridViewAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mWallpaperList.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id as a boxed Integer, from which a caller can load the chosen
        // wallpaper.
        return mWallpaperList[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        // Each call inflates a new cell rather than reusing the passed-in view, and no Holder is
        // kept on it.
        rowView = inflater.inflate(R.layout.image_item_in_gridview, null);

        holder.img = rowView.findViewById(R.id.imgViewItemGridView);

        // thumbnail(0.5f) first shows the image at half its loaded size, then replaces it with the
        // full load.
        Glide.with(mContext)
                .load(mWallpaperList[position])
                .thumbnail(0.5f)
                .into(holder.img);
        return rowView;
    }

    class Holder {
        ImageView img;
    }
}
