/*
 * Backs a RecyclerView of app-search results, where each row is an AppItemView built from an App
 * using the launcher's icon size and label setting. Typing goes through getFilter, which matches
 * labels case-insensitively against the full list and swaps in the shown list on publish.
 * getItemCount caps the shown list at 8 rows until isExpland is set. Row clicks hand the current
 * shown list and the row position to the ItemAppSuggestClick callback. Rows fade and scale in with
 * a delay that grows with position, until the first scroll seen in onAttachedToRecyclerView clears
 * on_attach.
 */
package com.pelnerex.newilauncher.ioslauncher.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.interfaces.ItemAppSuggestClick;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.App;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.widget.AppDrawerGrid;
import com.pelnerex.newilauncher.ioslauncher.widget.AppItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search list of apps filtered by label. listApp holds every app, while mAppList holds
 * the entries currently shown.
 */
public class AppSearchAdapter extends RecyclerView.Adapter<AppSearchAdapter.ContactHolder> implements Filterable {
    public Context mContext;
    public List<App> mAppList;
    public List<App> listApp;
    /**
     * Length in milliseconds of each row's fade and scale-in, and the base of its stagger step
     * (DURATION / 5 = 60 ms per position).
     */
    long DURATION = 300;//Default duration in Long
    /**
     * When true, getItemCount reports every matching app instead of only the first 8.
     */
    public boolean isExpland = false;
    /**
     * Stays true until the attached RecyclerView reports its first scroll-state change; while it
     * is true, row animations are staggered by position.
     */
    public boolean on_attach = true;

    private ItemAppSuggestClick mItemClick;

    public AppSearchAdapter(Context mContext, List<App> mAppList, ItemAppSuggestClick itemClick) {
        this.mContext = mContext;
        this.mAppList = mAppList;
        // Both fields start as the same list, and filtering only reassigns mAppList, so listApp
        // keeps the complete set to filter against.
        this.listApp = mAppList;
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
        // Shows at most 8 entries unless expanded
        if (mAppList != null && mAppList.size() >= 8) {
            if (isExpland) {
                return mAppList.size();
            } else {
                return 8;
            }
        } else if (mAppList != null && mAppList.size() >= 0) {
            return mAppList.size();
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // The query must be non-null; matching lowercases both the label and the query, so
                // "cam" keeps an app labelled "Camera".
                String charString = charSequence.toString();
                // Runs on a background thread, so the result goes into a local list; the shown list
                // is swapped only in publishResults, on the UI thread.
                List<App> result;
                if (charString.isEmpty()) {
                    // An empty query restores the full list object itself rather than a copy.
                    result = listApp;
                } else {
                    ArrayList<App> filteredList = new ArrayList<>();
                    for (App app : listApp) {
                        if (app.getLabel().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(app);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list and then calling notifyDataSetChanged makes getItemCount and
                // onBindViewHolder read the new entries on the next layout.
                mAppList = (ArrayList<App>) filterResults.values;
                notifyDataSetChanged();

            }
        };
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
                    // getAdapterPosition is read at click time and mAppList is the list shown at
                    // that moment, so the callback gets the tapped app's index in the filtered
                    // list.
                    itemAppSuggestClick.onItemAppSuggestClick(mAppList, getAdapterPosition());
                }
            });

            // Settings are read on every bind, so rebinding picks up a changed icon size or label
            // visibility.
            int iconSize = Setup.appSettings().getIconSize();
            iconBuilder = new AppItemView.Builder(appItemView)
                    .setIconSize(iconSize)
                    .setLabelVisibility(Setup.appSettings().getDrawerShowLabel())
                    .setTextColor(mContext.getResources().getColor(R.color.white));
            iconBuilder.setAppItem(Item.newAppItem(app));
            setAnimation(itemView, getAdapterPosition());
        }


        // Fades and scales the item in, staggered by position until the list is first scrolled
        private void setAnimation(View view, int position) {
            int vposition;
            // After the first scroll vposition is -1, making the start delay (-1 + 1) × 300 / 5 =
            // 0 ms; before it, the row at position 3 starts after 4 × 300 / 5 = 240 ms.
            if (!on_attach)
                vposition = -1;
            else
                vposition = position;
            // Hiding the view first keeps a recycled row from showing at full opacity during its
            // start delay.
            view.setAlpha(0);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5F, 1.0F);
            ObjectAnimator.ofFloat(view, "alpha", 0f).start();


            PropertyValuesHolder pvhScaleup = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 0.5f, 1.0f);
            PropertyValuesHolder pvhScaleup2 = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 0.5f, 1.0f);
            ObjectAnimator scaleAnimUp = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleup, pvhScaleup2);


            alphaAnim.setStartDelay((vposition + 1) * DURATION / 5);
            scaleAnimUp.setStartDelay((vposition + 1) * DURATION / 5);


            alphaAnim.setDuration(DURATION);
            scaleAnimUp.setDuration(DURATION);


            animatorSet.playTogether(alphaAnim, scaleAnimUp);

            // Each animator is started on its own with its own delay; both run from 0 through 0.5
            // to 1 over DURATION.
            alphaAnim.start();
            scaleAnimUp.start();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change clears the flag, and nothing in this class sets it back
                // to true, so later binds animate with no stagger.
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }
}
