/*
 * Shows lock-screen number keys in a RecyclerView, each item a square sized from the screen width
 * and showing a digit and its letters. Binding records each item view in the views list and sends
 * a PASS_SETUP broadcast once every key has a view. Only after that do the three animation methods
 * act, either fading and shrinking the keys or bringing them back, row by row, with shorter
 * durations for lower rows. Tapping a key passes its number to OnItemClick, which a subclass must
 * supply.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.models.Key;

import java.util.ArrayList;

public abstract class KeyInputAdapterAdapter extends RecyclerView.Adapter<KeyInputAdapterAdapter.ViewHolder> {
    public Context context;
    /**
     * Held by reference, not copied: the same list drives getItemCount, every bind and the click
     * lookup.
     */
    public ArrayList<Key> keys;
    /**
     * The first bind of each position appends its item view, and a rebind replaces the view at
     * that position. The animation methods index 0 to 11 into it, and the PASS_SETUP broadcast
     * fires when the appends first make its size equal the key count.
     */
    private ArrayList<View> views = new ArrayList<>();

    public KeyInputAdapterAdapter(Context context, ArrayList<Key> keys) {
        this.context = context;
        this.keys = keys;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_key_input, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Key key = keys.get(position);
        // Any position at or past the list's end counts as a first bind and is appended. The list
        // therefore matches adapter positions only when first binds arrive in order 0, 1, 2 and so
        // on.
        boolean firstBind = position >= views.size();
        if (firstBind) views.add(holder.itemView); else views.set(position, holder.itemView);
        holder.tvKey.setText(key.getNumber());
        holder.tvText.setText(key.getLetters());
        // The "10" key is hidden but still bound and recorded, so it keeps its slot and the views
        // indexes stay aligned with key positions.
        if (key.getNumber().equals("10")) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        // The "0" key shows only its number, with the letters line removed.
        if (key.getNumber().equals("0")) {
            holder.tvText.setVisibility(View.GONE);
        } else {
            holder.tvText.setVisibility(View.VISIBLE);
        }

        // This fires when the count first reaches the key count. For example, with 12 keys it
        // fires after the 12th bind. Rebinds only replace entries, so it does not fire again.
        if (firstBind && views.size() == keys.size())
            context.sendBroadcast(new Intent("PASS_SETUP"));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvKey, tvText;
        private RelativeLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            tvKey = itemView.findViewById(R.id.tvKey);
            tvText = itemView.findViewById(R.id.tvTextKey);
            // Width and height both come from the screen width, so every key is square. For
            // example, a 1080 px wide screen gives 1080 / 5.5 = 196.36, truncated to 196 px.
            item.getLayoutParams().height = (int) (context.getResources().getDisplayMetrics().widthPixels / 5.5);
            item.getLayoutParams().width = (int) (context.getResources().getDisplayMetrics().widthPixels / 5.5);
            itemView.setOnClickListener(view -> {
                // getAdapterPosition is read at tap time, so the lookup uses the holder's current
                // position rather than the one it was created for.
                OnItemClick(keys.get(getAdapterPosition()).getNumber());
            });
        }
    }

    /**
     * The guard only checks that every key has a recorded view. The fixed indexes 0 to 11 also
     * need at least twelve keys. Rows of three fade to alpha 0.1 and scale 0.3, over 666 ms for
     * the top row down to 333 ms for the bottom row, so the lower rows finish first.
     */
    public void stopAnimation() {
        if (views.size() == keys.size()) {
            views.get(0).animate().setDuration(666).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(1).animate().setDuration(666).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(2).animate().setDuration(666).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();

            views.get(3).animate().setDuration(555).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(4).animate().setDuration(555).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(5).animate().setDuration(555).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();

            views.get(6).animate().setDuration(444).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(7).animate().setDuration(444).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(8).animate().setDuration(444).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();

            views.get(9).animate().setDuration(333).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(10).animate().setDuration(333).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(11).animate().setDuration(333).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
        }
    }

    /**
     * Same end state as stopAnimation, but with zero duration, so the keys jump there at once.
     * This is useful when the screen must start in the faded state.
     */
    public void stopAnimationNow() {
        if (views.size() == keys.size()) {
            views.get(0).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(1).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(2).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();

            views.get(3).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(4).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(5).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();

            views.get(6).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(7).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(8).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();

            views.get(9).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(10).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
            views.get(11).animate().setDuration(0).alpha(0.1f).scaleX(0.3f).scaleY(0.3f).start();
        }
    }

    /**
     * Reverses stopAnimation, returning alpha and scale to 1 with the same row timing.
     */
    public void startAnimation() {
        if (views.size() == keys.size()) {
            views.get(0).animate().setDuration(666).alpha(1f).scaleX(1f).scaleY(1f).start();
            views.get(1).animate().setDuration(666).alpha(1f).scaleX(1f).scaleY(1f).start();
            views.get(2).animate().setDuration(666).alpha(1f).scaleX(1f).scaleY(1f).start();

            views.get(3).animate().setDuration(555).alpha(1f).scaleX(1f).scaleY(1f).start();
            views.get(4).animate().setDuration(555).alpha(1f).scaleX(1f).scaleY(1f).start();
            views.get(5).animate().setDuration(555).alpha(1f).scaleX(1f).scaleY(1f).start();

            views.get(6).animate().setDuration(444).alpha(1f).scaleX(1f).scaleY(1f).start();
            views.get(7).animate().setDuration(444).alpha(1f).scaleX(1f).scaleY(1f).start();
            views.get(8).animate().setDuration(444).alpha(1f).scaleX(1f).scaleY(1f).start();

            views.get(9).animate().setDuration(333).alpha(1f).scaleX(1f).scaleY(1f).start();
            views.get(10).animate().setDuration(333).alpha(1f).scaleX(1f).scaleY(1f).start();
            views.get(11).animate().setDuration(333).alpha(1f).scaleX(1f).scaleY(1f).start();
        }
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    /**
     * Receives the number string of the tapped key, the same text bound into tvKey.
     */
    public abstract void OnItemClick(String code);
}
