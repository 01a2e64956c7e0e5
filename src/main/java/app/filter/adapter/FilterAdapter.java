/*
 * Shows filter previews in a RecyclerView. Bitmaps and names are parallel lists read by the same
 * position. A tap on a card reports that position to the ColorChangeListener, so the receiver must
 * map the index back to its own filter list.
 */
package app.filter.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.statusmaker.R;

import image.callbacks.ColorChangeListener;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {

    public ArrayList<Bitmap> bitmaps;
    public ArrayList<String> names;
    public ColorChangeListener listener;

    /**
     * Caches the card, preview image and label lookups so that each bind only sets values.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        public CardView parent;
        public ImageView image;
        public TextView name;

        public FilterViewHolder(View view) {
            super(view);

            parent = view.findViewById(R.id.filterItemParent);
            image = view.findViewById(R.id.filterImage1);
            name = view.findViewById(R.id.filterName);
        }
    }

    public FilterAdapter(ArrayList<Bitmap> bitmaps, ArrayList<String> names, ColorChangeListener listener) {
        this.bitmaps = bitmaps;
        this.names = names;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FilterViewHolder viewHolder = (FilterViewHolder) holder;

        viewHolder.image.setImageBitmap(bitmaps.get(position));
        // The item count comes from bitmaps, so names needs at least as many entries. A shorter
        // names list throws IndexOutOfBoundsException here.
        viewHolder.name.setText(names.get(position));

        // The lambda captures the position from this bind. Each bind replaces the previous click
        // listener, so a recycled card reports its current index.
        viewHolder.parent.setOnClickListener(v -> listener.onColorChanged(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }
}
