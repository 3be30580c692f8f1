/*
 * Shows a list of launchable app entries as rows of icon plus label in a RecyclerView, and turns
 * taps on a row's icon into item events of the base adapter. A holder is inflated once per row
 * view and rebound per position, reading the ResolveInfo at that position from the list given to
 * the constructor.
 */
package com.pelrano.assistivetouch.ui.apppicker.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.ui.base.BaseRecyclerAdapter;

import java.util.List;

public class AppAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * The adapter reads this list by position and size but never changes it; a caller that changes
     * it has to notify the adapter itself.
     */
    private List<ResolveInfo> apps;
    private PackageManager packageManager;

    public AppAdapter(Context context, List<ResolveInfo> apps, PackageManager packageManager) {
        this.context = context;
        this.apps = apps;
        this.packageManager = packageManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.app_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final ResolveInfo info = apps.get(position);
        // Icon and label are loaded through the PackageManager on every bind, on the thread that
        // binds.
        holder.itemImage.setImageDrawable(info.loadIcon(packageManager));
        holder.itemText.setText(info.loadLabel(packageManager));

        // Only the icon view gets listeners, so taps on the title text send no events.
        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchItemClick(info, position);
            }
        });
        holder.itemImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the plain click is not also
                // delivered.
                dispatchItemLongClick(info, position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_img)
        ImageView itemImage;

        @BindView(R.id.item_title)
        TextView itemText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
