/*
 * Base adapter that holds optional click and long-click listeners. Subclasses forward item events
 * through dispatchItemClick and dispatchItemLongClick, which do nothing while the matching
 * listener is unset. Each listener receives this adapter, the item object and its position.
 */
package com.pelrano.assistivetouch.ui.base;

import android.support.v7.widget.RecyclerView;

import com.pelrano.assistivetouch.data.AppPreferences;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected AppPreferences settings = AppPreferences.getInstance();

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, Object data, int position);
    }

    protected OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(BaseRecyclerAdapter adapter, Object data, int position);
    }

    protected OnItemLongClickListener itemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * A handle on this adapter for subclass inner classes, where the keyword this refers to the
     * inner instance instead.
     */
    protected BaseRecyclerAdapter self = this;


    protected void dispatchItemClick(Object obj, int position){
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, obj, position);
        }
    }

    protected void dispatchItemLongClick(Object obj, int position){
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(this, obj, position);
        }
    }

}
