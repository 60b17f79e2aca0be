/*
 * Shows a row of favorite app icons and starts the app whose icon is tapped. Each bound row gets
 * its icon from the package manager using the StrObject's packageName. A click looks up that
 * package's launch intent, starts it in a new task and then broadcasts
 * ContanValue.ACTION_COLLAPSED. The list is kept by reference exactly as passed to the
 * constructor, and getItemCount treats a null list as empty.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.StrObject;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.ContanValue;

import java.util.List;

public class FavoriteAppAdapter extends RecyclerView.Adapter
{

    public Context mContext;
    public List<StrObject> list;

    public FavoriteAppAdapter(Context mContext, List<StrObject> list)
    {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public final int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i)
    {
        final MyHolder hold = (MyHolder) holder;
        // The click listener below captures the position i, so each rebind replaces it with a
        // listener for the row's new position.
        hold.img.setImageDrawable(hold.getIconApp(list.get(i).packageName));

        hold.img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(list.get(i).packageName);
                // the app may have been uninstalled or have no launcher activity
                if (launchIntent == null) {
                    return;
                }
                  // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an Activity, and
                  // starting an activity from a non-Activity context without this flag throws.
                  launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(launchIntent);
                // This broadcast is sent only after a launch intent was found, so tapping an app
                // with no launch intent sends nothing.
                mContext.sendBroadcast(new Intent(ContanValue.ACTION_COLLAPSED));
            }
        });

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(this, LayoutInflater.from(this.mContext).inflate(R.layout.item_favorite_app, null));
    }

    public final class MyHolder extends RecyclerView.ViewHolder
    {

        private FavoriteAppAdapter mAdapter;
        public ImageView img;

        public MyHolder(FavoriteAppAdapter adapter, View view)
        {
            super(view);
            mAdapter = adapter;
            img = view.findViewById(R.id.img_app);
        }

        public Drawable getIconApp(String packageName)
        {
            try
            {
                // Any failure here, such as a package that is no longer installed, falls through
                // to the ic_launcher drawable below, so the image is never left empty.
                return this.mAdapter.mContext.getPackageManager().getApplicationIcon(packageName);
            }
            catch (Exception e)
            {

            }
            return this.mAdapter.mContext.getResources().getDrawable(R.drawable.ic_launcher);
        }
    }
}
