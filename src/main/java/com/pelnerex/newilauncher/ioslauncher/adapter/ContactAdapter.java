/*
 * Backs a RecyclerView of contacts, each row showing a circular photo and a name. Binding shortens
 * long names, loads the photo through Glide with a contact icon as placeholder and error image,
 * and wires a click that reports the full list and the tapped position to ItemContactClick. The
 * list given to the constructor is read as is, and a null list shows no rows.
 */
package com.pelnerex.newilauncher.ioslauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.interfaces.ItemContactClick;
import com.pelnerex.newilauncher.ioslauncher.model.ContactModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ContactAdapter  extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {
    public Context mContext;
    public List<ContactModel> mContactModelList;

    private ItemContactClick mItemContactClick;

    public ContactAdapter(Context mContext, List<ContactModel> mContactModelList,ItemContactClick itemClick) {
        this.mContext = mContext;
        this.mContactModelList = mContactModelList;
        mItemContactClick = itemClick;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        holder.bind(mContactModelList.get(position), mItemContactClick);
    }

    @Override
    public int getItemCount() {
        if (mContactModelList != null) {
            return mContactModelList.size();
        }
        return 0;
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        public CircleImageView imgContact;
        public TextView tvContactname;

        public ContactHolder(View itemView) {
            super(itemView);
            imgContact = itemView.findViewById(R.id.img_contact);
            tvContactname = itemView.findViewById(R.id.tv_contact_name);
        }

        public void bind(ContactModel contact, final ItemContactClick itemContactClick) {
            String name = contact.name;
            // contact.name must be non-null; a 50-character name becomes its first 40 characters
            // plus "...", 43 characters in all, while a 40-character name is kept whole.
            if (name.length() > 40) {
                name = name.substring(0, 40) + "...";
            }

            tvContactname.setText(name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it stays correct after rows move.
                    itemContactClick.onItemContactClick(mContactModelList, getAdapterPosition());
                }
            });
            // The contact icon fills the view both while the photo loads and when loading fails,
            // and centerCrop fills the circle without distortion by cutting the edges of
            // non-square photos.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.contact_icon)
                    .error(R.drawable.contact_icon);
            // The options are applied as defaults on the request manager from Glide.with before
            // loading contact.photo into the circular view.
            Glide.with(mContext)
                    .applyDefaultRequestOptions(options)
                    .load(contact.photo)
                    .into(imgContact);
        }
    }
}
