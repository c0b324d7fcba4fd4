/*
 * Holds the row list and adapts it to RecyclerView, leaving three steps to the subclass: making a
 * holder for a view type, choosing a row's view type and filling a holder from its item. Each
 * holder gets one click handler when it is created. That handler looks up the row's current
 * position and passes it to every listener added so far. The row list is the caller's own list,
 * not a copy.
 */
package com.dradanor.osportplus.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the rows, lets the subclass create the holder and view
 * type of a row and bind it in convert, and reports clicks on a row to the added listeners.
 */
public abstract class BaseTurboAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mData;
    private final List<OnItemClickListener> itemClickListeners = new ArrayList<>();

    public BaseTurboAdapter(Context context, List<T> data) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount and add work from the start. A
        // non-null list is kept by reference.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract VH onCreateDefViewHolder(ViewGroup parent, int viewType);

    protected abstract int getDefItemViewType(int position);

    protected abstract void convert(VH holder, T item);

    protected View inflateItemView(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = onCreateDefViewHolder(parent, viewType);
        // Set once per holder, not on each bind, and reused as the holder is rebound to other
        // rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it stays right after inserts and moves.
                // NO_POSITION, given for example when the row has been removed, drops the click.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Listeners are called in the order they were added, and one added twice is called
                // twice.
                for (OnItemClickListener listener : itemClickListeners) {
                    listener.onItemClick(holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        // Replaces the list outright and redraws all rows, since no finer change can be reported
        // for a whole new list.
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        setNewData(data);
    }

    public void add(T item) {
        mData.add(item);
        // The new item is last, so only that one position is reported as inserted.
        notifyItemInserted(mData.size() - 1);
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        itemClickListeners.add(listener);
    }
}
