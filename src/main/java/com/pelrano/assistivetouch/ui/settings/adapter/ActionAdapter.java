/*
 * Shows a list of PanelItem actions in a RecyclerView, with each row inflated from item_action and
 * its views bound through ButterKnife. A click on a row passes the item and its adapter position
 * to the base class's itemClickListener, if one is set.
 */
package com.pelrano.assistivetouch.ui.settings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.ui.base.BaseRecyclerAdapter;

import java.util.List;

public class ActionAdapter extends BaseRecyclerAdapter {
	private List<PanelItem> items;

	public ActionAdapter(List<PanelItem> items) {
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder	onCreateViewHolder(ViewGroup parent, int	viewType)	{
		return newViewHolder(parent, viewType);
	}

	public ViewHolder	newViewHolder(ViewGroup parent, int	viewType)	{
		// Passing false for attachToRoot lets RecyclerView add the row itself while the row still
		// gets the parent's layout params.
		View itemLayoutView	=	LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action,	parent,	false);
		final	ViewHolder holder = new	ViewHolder(itemLayoutView);
		setItemClickListener(itemLayoutView, holder);

		return	holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ViewHolder) holder).bind(items.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are bound and onBindViewHolder never reads it.
		return items == null? 0 : items.size();
	}
	
	private void	setItemClickListener(View itemLayoutView, final ViewHolder holder) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					// The position is read when the click happens rather than when the holder is
					// created, so it follows the row's current place in the list.
					itemClickListener.onItemClick(self, items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
				}
			}
		});
	}
	
	public class ViewHolder extends	RecyclerView.ViewHolder {
		@BindView(R.id.icAction)
		ImageView mActionIcon;

		@BindView(R.id.tvActionName)
		TextView mActionName;

		public	ViewHolder(View	itemLayoutView)	{
			super(itemLayoutView);
			ButterKnife.bind(this, itemLayoutView);
		}

		void bind(PanelItem action) {
			// Only actions that have both an icon and a title show them. Other actions clear what
			// the holder displayed before.
			if (action.hasIconAndTitle()) {
				mActionIcon.setImageResource(action.getIconRes());
				mActionName.setText(action.getTitleRes());
			} else {
				mActionIcon.setImageDrawable(null);
				mActionName.setText(null);
			}
		}
	}
}
