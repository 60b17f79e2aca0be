/*
 * Lists apps with checkboxes and keeps the user's favorites in step with what PreferencesUtil
 * stores. setData marks the items whose package is already a saved favorite. A click on a row or
 * on its checkbox toggles the item's checked flag and removes the item from, or adds it to, the
 * stored favorites. Each successful add reads the stored favorites back and broadcasts the whole
 * list as ACTION_UPDATE_FAVORITE; a removal sends no broadcast. The checked flags live on the
 * StrObject items themselves, so recycled rows show the right state.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.StrObject;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.onStrIntef;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.PreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectedFavoriteAppAdapter extends RecyclerView.Adapter
{

    public Context mContext;
    /**
     * The saved favorites, read back after each add and sent whole with the ACTION_UPDATE_FAVORITE
     * broadcast.
     */
    List<StrObject> strObjects = new ArrayList<>();
    /**
     * After setData this is the same reference as list; getItemCount, binding and the holder all
     * read through this field.
     */
    public List<StrObject> strObjectList;
    private LayoutInflater inflater;

    /**
     * Set by holder clicks and by setSelectedPosition; -1 means no row is selected.
     */
    public int selectedPosition = -1;

    public List<StrObject> list;
    public int mPosition;
    public PreferencesUtil preferenceUtils = new PreferencesUtil();

    public final void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
    }

    public onStrIntef listener;

    public final void setListener(onStrIntef listener)
    {
        this.listener = listener;
    }

    /**
     * mContext must already be set, which the constructor does, because the favorites are read
     * from it. Items are matched to favorites by packageName only, in a nested loop over every
     * item and every favorite. The loop only sets flags to true, so an item passed in already
     * checked stays checked. data must be non-null whenever any favorite is saved, since its size
     * is read.
     */
    public final void setData(List data)
    {
        this.list = data;
        // mark the apps that are already saved as favorites
        ArrayList<StrObject> favorites = preferenceUtils.getFavorites(mContext);
        if (favorites != null && favorites.size() > 0)
        {
            int size = this.list.size();
            int sizeFavorite = favorites.size();
            for (int i = 0; i < size; i++)
            {
                for (int j = 0; j < sizeFavorite; j++)
                {
                    if (favorites.get(j).packageName.equals(this.list.get(i).packageName))
                    {
                        this.list.get(i).setChecked(true);
                    }
                }
            }
        }
        strObjectList = this.list;
        notifyDataSetChanged();
    }

    public SelectedFavoriteAppAdapter(Context context)
    {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getItemCount()
    {
        // strObjectList is assigned only by setData, so the count is zero until then.
        if (this.strObjectList != null) {
            return this.strObjectList.size();
        }
        return 0;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i)
    {
        final MyHolder hold = (MyHolder) viewHolder;
        final StrObject strObject = this.strObjectList.get(i);

        hold.img.setImageDrawable(hold.getIconApp(strObject.packageName));
        hold.tvNameApp.setText(strObject.label);
        hold.pos = i;
        // The checkbox is set from the item's flag on every bind, so a recycled row never shows
        // the previous item's state.
        if (strObject.getChecked())
        {
            hold.cbSelected.setChecked(true);
        } else
        {
            hold.cbSelected.setChecked(false);
        }
        // Row clicks and checkbox clicks run the same toggle. Both capture strObject and hold, so
        // they act on the item bound at this time.
        hold.rlItemMusic.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                mPosition = i;

                // Unchecking updates the flag, the box and the stored favorites together, so a
                // later setData no longer marks this item.
                if (strObject.getChecked())
                {
                    hold.cbSelected.setChecked(false);
                    strObject.setChecked(false);
                    preferenceUtils.removeFavorite(mContext, strObject);

                } else
                {
                    ArrayList<StrObject> favorites = preferenceUtils.getFavorites(mContext);
                    // The cap is checked only when favorites exist. With 11 saved, 11 > 11 is
                    // false and the add brings the total to 12. With 12 saved, the toast shows and
                    // nothing is stored. A null or empty result goes straight to the add branch
                    // below.
                    if (favorites != null && favorites.size() > 0)
                    {
                        // at most 12 favorites
                        if (favorites.size() > 11)
                        {
                            // This row path leaves the box as it is, since a click on the row does
                            // not toggle the checkbox.
                            Toast.makeText(mContext, "Selected max is 12 app!", Toast.LENGTH_SHORT).show();
                        } else
                        {
                            hold.cbSelected.setChecked(true);
                            strObject.setChecked(true);
                            preferenceUtils.addFavorite(mContext, strObject);
                            // The favorites are read back after the add rather than built locally,
                            // so the broadcast carries exactly what was stored.
                            strObjects = preferenceUtils.getFavorites(mContext);
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            // getFavorites returns an ArrayList, which implements Serializable, so
                            // the cast holds. Receivers find the list under list_favorite inside
                            // the bundle extra.
                            b.putSerializable("list_favorite", (Serializable) strObjects);
                            intent.putExtra("bundle", b);
                            intent.setAction("ACTION_UPDATE_FAVORITE");
                            mContext.sendBroadcast(intent);
                        }

                    } else
                    {
                        hold.cbSelected.setChecked(true);
                        strObject.setChecked(true);
                        preferenceUtils.addFavorite(mContext, strObject);
                        strObjects = preferenceUtils.getFavorites(mContext);
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putSerializable("list_favorite", (Serializable) strObjects);
                        intent.putExtra("bundle", b);
                        intent.setAction("ACTION_UPDATE_FAVORITE");
                        mContext.sendBroadcast(intent);
                    }
                }
            }
        });
        hold.cbSelected.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                mPosition = i;

                // A CheckBox toggles its own checked state before this listener runs. The code
                // therefore reads the flag from strObject rather than from the box, then sets the
                // box explicitly to match.
                if (strObject.getChecked())
                {
                    hold.cbSelected.setChecked(false);
                    strObject.setChecked(false);
                    preferenceUtils.removeFavorite(mContext, strObject);

                } else
                {
                    ArrayList<StrObject> favorites = preferenceUtils.getFavorites(mContext);
                    if (favorites != null && favorites.size() > 0)
                    {
                        // at most 12 favorites
                        if (favorites.size() > 11 )
                        {
                            // Undoes the toggle the CheckBox made on click, so the box stays
                            // unchecked when the cap is reached.
                            hold.cbSelected.setChecked(false);
                            Toast.makeText(mContext, "Selected max is 12 app!", Toast.LENGTH_SHORT).show();
                        } else
                        {
                            hold.cbSelected.setChecked(true);
                            strObject.setChecked(true);
                            preferenceUtils.addFavorite(mContext, strObject);
                            strObjects = preferenceUtils.getFavorites(mContext);
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            b.putSerializable("list_favorite", (Serializable) strObjects);
                            intent.putExtra("bundle", b);
                            intent.setAction("ACTION_UPDATE_FAVORITE");
                            mContext.sendBroadcast(intent);
                        }

                    } else
                    {
                        hold.cbSelected.setChecked(true);
                        strObject.setChecked(true);
                        preferenceUtils.addFavorite(mContext, strObject);
                        strObjects = preferenceUtils.getFavorites(mContext);
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putSerializable("list_favorite", (Serializable) strObjects);
                        intent.putExtra("bundle", b);
                        intent.setAction("ACTION_UPDATE_FAVORITE");
                        mContext.sendBroadcast(intent);
                    }
                }
            }
        });
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyHolder(this, this.inflater.inflate(R.layout.item_selected_favorite, null));
    }

    public final class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private SelectedFavoriteAppAdapter mAdapter;
        public CheckBox cbSelected;
        public RelativeLayout rlItemMusic;
        public ImageView img;
        public TextView tvNameApp;
        public int pos;

        public MyHolder(SelectedFavoriteAppAdapter adapter, View view)
        {
            super(view);
            this.mAdapter = adapter;
            this.cbSelected = view.findViewById(R.id.cb_selected);
            this.rlItemMusic = view.findViewById(R.id.rl_item_music);
            this.img = view.findViewById(R.id.imageView);
            this.tvNameApp = view.findViewById(R.id.text);
            // This button is looked up by R.id.radio, and the holder registers itself as the click
            // listener on it and on the item view.
            this.rbSelected = view.findViewById(R.id.radio);
            view.setOnClickListener(this);
            this.rbSelected.setOnClickListener(this);
        }

        public Drawable getIconApp(String packageName)
        {
            try
            {
                return this.mAdapter.mContext.getPackageManager().getApplicationIcon(packageName);
            }
            catch (Exception e)
            {

            }
            // Fallback icon used when the package lookup throws, such as for an app that is no
            // longer installed.
            return this.mAdapter.mContext.getResources().getDrawable(R.drawable.ic_launcher);
        }

        private RadioButton rbSelected;

        /**
         * Stores the holder's last bound position as selectedPosition and redraws every row. If a
         * listener is set, it receives that position's item from strObjectList.
         */
        public void onClick(View view)
        {
            this.mAdapter.selectedPosition = this.pos;
            this.mAdapter.notifyDataSetChanged();
            if (this.mAdapter.listener != null)
            {
                this.mAdapter.listener.onAppSelected(this.mAdapter.strObjectList.get(this.pos));
            }
        }
    }
}
