/*
 * Backs a short RecyclerView of suggested apps, binding each App into an AppItemView with the
 * launcher's icon size, label setting and black label text. The list passed to the constructor is
 * read directly. getItemCount hides the list entirely at 4 or fewer entries and shows 4 rows until
 * isExpland is set. A row click reports the whole list and the tapped position through
 * ItemAppSuggestClick.
 */
package com.pelnerex.newilauncher.ioslauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.interfaces.ItemAppSuggestClick;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.App;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.widget.AppDrawerGrid;
import com.pelnerex.newilauncher.ioslauncher.widget.AppItemView;

import java.util.List;

public class AppSuggestAdapter extends RecyclerView.Adapter<AppSuggestAdapter.ContactHolder> {
    public Context mContext;
    public List<App> mAppList;
    /**
     * Read only by getItemCount; when true, every suggestion is counted once there are more than
     * 4.
     */
    public boolean isExpland = false;

    private ItemAppSuggestClick mItemClick;

    public AppSuggestAdapter(Context mContext, List<App> mAppList, ItemAppSuggestClick itemClick) {
        this.mContext = mContext;
        this.mAppList = mAppList;
        mItemClick = itemClick;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        holder.bind(mAppList.get(position), mItemClick);
    }

    @Override
    public int getItemCount() {
        // Only shown when there are more than 4 suggestions; collapsed to 4 unless expanded
        if (mAppList != null && mAppList.size() > 4) {
            if (isExpland) {
                return mAppList.size();
            } else {
                return 4;
            }
        }
        return 0;
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        AppItemView appItemView;
        AppItemView.Builder iconBuilder;

        public ContactHolder(View itemView) {
            super(itemView);
            appItemView = itemView.findViewById(R.id.img_contact);
            appItemView.setTargetedWidth(AppDrawerGrid._itemWidth);
            appItemView.setTargetedHeightPadding(5);
        }

        public void bind(App app, final ItemAppSuggestClick itemAppSuggestClick) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the row is tapped, so it matches the row's current
                    // place in mAppList.
                    itemAppSuggestClick.onItemAppSuggestClick(mAppList, getAdapterPosition());
                }
            });

            int iconSize = Setup.appSettings().getIconSize();
            // Rows here are bound without an entry animation and with black text, unlike the
            // search adapter's white, animated rows.
            iconBuilder = new AppItemView.Builder(appItemView)
                    .setIconSize(iconSize)
                    .setLabelVisibility(Setup.appSettings().getDrawerShowLabel())
                    .setTextColor(mContext.getResources().getColor(R.color.black));
            iconBuilder.setAppItem(Item.newAppItem(app));
        }
    }
}
