/*
 * Adapts a list of PanelItem objects to RecyclerView cells inflated from panel_item, each with an
 * icon and a title. Clicks and long clicks are forwarded through the base adapter's dispatch
 * methods together with the item at the cell's current adapter position. The compact flag changes
 * binding: it blanks items of type 9, lets none-type items show their icon and title, and leaves
 * out the enabled state tied to isAvailable.
 */
package com.pelrano.assistivetouch.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.AppShortcutAction;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.ui.base.BaseRecyclerAdapter;

import java.util.List;

public class PanelAdapter extends BaseRecyclerAdapter {

    private Context context;
    private List<PanelItem> items;
    private boolean compact;

    public PanelAdapter(Context context, List<PanelItem> items, boolean compact) {
        this.context = context;
        this.items = items;
        this.compact = compact;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Listeners are attached once per holder and read the position at click time, so a
        // recycled holder reports the item it currently shows.
        bindListeners(view, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(items.get(position));
    }

    private void bindListeners(View view, final ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No position while the item is being removed or the data changes.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                dispatchItemClick(items.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true even without a position, so the long press is consumed and no plain
                // click follows it.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                dispatchItemLongClick(items.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty panel.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        TextView itemText;
        @BindView(R.id.item_img)
        ImageView itemImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The font is read from assets each time a holder is created.
            Typeface medium = Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand-Regular.ttf");
            itemText.setTypeface(medium);
        }

        void bind(PanelItem item) {
            item.setIcon(itemImage);

            // Both views are made visible first because holders are reused and may still be hidden
            // from a previous item.
            itemText.setVisibility(View.VISIBLE);
            itemImage.setVisibility(View.VISIBLE);

            // In compact mode a type 9 item keeps its cell but shows nothing.
            if (compact && item.getType() == 9) {
                itemImage.setVisibility(View.GONE);
                itemText.setVisibility(View.GONE);
                return;
            }

            // Type 1001 items are cast to AppShortcutAction and use its label and icon. With an
            // icon the method returns here, skipping the availability state; without one it falls
            // through to the rules below, which may replace or hide the label.
            if (item.getType() == 1001) {
                AppShortcutAction action = (AppShortcutAction) item;
                if (action.getLabel() != null) {
                    itemText.setText(action.getLabel());
                } else {
                    itemText.setVisibility(View.GONE);
                }
                if (action.getIcon() != null) {
                    itemImage.setImageDrawable(action.getIcon());
                    return;
                }
            }

            // Icon choice: a vector drawable when the item shows its icon, the plain resource for
            // a none-type item in compact mode, otherwise no icon at all.
            if (item.hasIconVisible()) {
                itemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(),
                        item.getIconRes(), context.getTheme()));
            } else if (item.isNoneType() && compact) {
                itemImage.setImageResource(item.getIconRes());
            } else {
                itemImage.setVisibility(View.GONE);
            }

            // Title follows the same three cases as the icon.
            if (item.hasTitleVisible()) {
                itemText.setText(item.getTitleRes());
            } else if (item.isNoneType() && compact) {
                itemText.setText(item.getTitleRes());
            } else {
                itemText.setVisibility(View.GONE);
            }

            // Availability controls the icon's enabled state only outside compact mode.
            if (!compact) {
                itemImage.setEnabled(item.isAvailable());
            }
        }
    }
}
