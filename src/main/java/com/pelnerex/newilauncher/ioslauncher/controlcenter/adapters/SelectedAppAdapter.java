/*
 * Lists apps, each with a radio marker, and lets the user pick one that is announced with
 * ACTION_UPDATE_MUSIC. setData replaces the raw list and redraws every row. Each row binds its
 * icon, label and marker. A row click saves the position under the POSITION preference and
 * broadcasts the package name and label. Clicks that reach the holder's own listener instead set
 * selectedPosition and pass the chosen StrObject to the onStrIntef listener.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.StrObject;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.onStrIntef;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.PreferenceUtils;

import java.util.List;

public class SelectedAppAdapter extends RecyclerView.Adapter
{

    public Context mContext;
    private LayoutInflater inflater;

    /**
     * -1 matches no row position, so no marker comes from this field until a row is chosen.
     */
    public int selectedPosition = -1;

    /**
     * This is a raw list, so every element must be a StrObject; binding and the holder both cast
     * each element.
     */
    public List list;
    /**
     * Starts at 0 and is set to the clicked row; binding reads it before the preference check
     * writes the marker again.
     */
    public int mPosition;
    public final void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
    }

    public onStrIntef listener;
    public final void setListener(onStrIntef listener)
    {
        this.listener = listener;
    }

    public final void setData(List data)
    {
        this.list = data;
        notifyDataSetChanged();
    }

    public SelectedAppAdapter(Context context)
    {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getItemCount()
    {
        // A null list, before setData is called, shows no rows.
        if (this.list != null) {
            return this.list.size();
        }
        return 0;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i)
    {
        final MyHolder hold      = (MyHolder)viewHolder;
        final StrObject strObject = (StrObject)this.list.get(i);

        hold.img.setImageDrawable(hold.getIconApp(strObject.packageName));
        // This is the first of three visibility writes to the marker in this method; the two
        // checks below set it again before the row is drawn.
        hold.rbSelected.setVisibility(i == this.selectedPosition ? View.VISIBLE : View.GONE);
        hold.tvNameApp.setText(strObject.label);
        hold.pos = i;
        hold.rlItemMusic.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                mPosition  =  i;
                // Saving before notifyDataSetChanged matters, because every row then rebinds and
                // reads POSITION. For example, a click on row 3 stores 3, and only row 3 then
                // shows its marker.
                PreferenceUtils.save("POSITION",i,mContext);
                Intent intent = new Intent();
                // Receivers match on this action string and read the packageName and name_app
                // extras.
                intent.setAction("ACTION_UPDATE_MUSIC");
                intent.putExtra("packageName", strObject.packageName);
                intent.putExtra("name_app", strObject.label);
                mContext.sendBroadcast(intent);
                notifyDataSetChanged();
            }
        });
        if(mPosition == i)
        {
            hold.rbSelected.setVisibility(View.VISIBLE);
        } else
        {
            hold.rbSelected.setVisibility(View.GONE);
        }
        // the saved position decides the final visibility
        if(PreferenceUtils.getIntFromPreference("POSITION",mContext) == i)
        {
            hold.rbSelected.setVisibility(View.VISIBLE);
        } else
        {
            hold.rbSelected.setVisibility(View.GONE);
        }

    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyHolder(this, this.inflater.inflate(R.layout.item_selected_music, null));
    }

    public final class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private SelectedAppAdapter mAdapter;
        public RadioButton rbSelected;
        public RelativeLayout rlItemMusic;
        public ImageView img;
        public TextView tvNameApp;
        public int pos;

        public MyHolder(SelectedAppAdapter adapter, View view)
        {
            super(view);
            this.mAdapter = adapter;
            this.rlItemMusic = view.findViewById(R.id.rl_item_music);
            this.img = view.findViewById(R.id.imageView);
            this.tvNameApp = view.findViewById(R.id.text);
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
            // This is the fallback when the icon lookup throws, for example for a package that is
            // no longer installed.
            return this.mAdapter.mContext.getResources().getDrawable(R.drawable.ic_launcher);
        }

        public void onClick(View view)
        {
            // Runs for clicks on the item view and on the radio button. The listener receives the
            // StrObject at this holder's last bound position.
            this.mAdapter.selectedPosition = this.pos;
            this.mAdapter.notifyDataSetChanged();
            if (this.mAdapter.listener != null)
            {
                this.mAdapter.listener.onAppSelected((StrObject)this.mAdapter.list.get(this.pos));
            }
        }
    }
}
