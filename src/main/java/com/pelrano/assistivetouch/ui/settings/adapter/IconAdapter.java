/*
 * Shows drawable resource ids as thumbnails in a RecyclerView, loading each into an item_icon row
 * with Glide. A click on a row passes the resource id and its adapter position to the base class's
 * itemClickListener, if one is set.
 */
package com.pelrano.assistivetouch.ui.settings.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.ui.base.BaseRecyclerAdapter;

import java.util.List;

public class IconAdapter extends BaseRecyclerAdapter {
	private List<Integer> icons;
	/**
	 * Used for Glide and for the placeholder drawable, instead of the parent's context.
	 */
	private Context context;

	public IconAdapter(Context context, List<Integer> icons) {
		this.context = context;
		this.icons = icons;
	}

	@Override
	public RecyclerView.ViewHolder	onCreateViewHolder(ViewGroup parent, int	viewType)	{
		return newViewHolder(parent, viewType);
	}

	public ViewHolder	newViewHolder(ViewGroup parent, int	viewType)	{
		View itemLayoutView	=	LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon,	parent,	false);
		final	ViewHolder holder = new	ViewHolder(itemLayoutView);
		setItemClickListener(itemLayoutView, holder);

		return	holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ViewHolder) holder).bind(icons.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are bound.
		return icons == null? 0 : icons.size();
	}
	
	private void	setItemClickListener(View itemLayoutView, final ViewHolder holder) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					// The position is read at click time, so the resource id matches the row's
					// current place in the list.
					itemClickListener.onItemClick(self, icons.get(holder.getAdapterPosition()), holder.getAdapterPosition());
				}
			}
		});
	}

	public class ViewHolder extends	RecyclerView.ViewHolder {
		@BindView(R.id.icThumb)
		ImageView mIcThumb;

		public	ViewHolder(View	itemLayoutView)	{
			super(itemLayoutView);
			ButterKnife.bind(this, itemLayoutView);
		}

		void bind(Integer res) {
			// The same resource serves as placeholder, so the icon shows immediately while Glide
			// loads it. RESULT caches the final transformed image on disk.
			Glide.with(context)
					.load(res)
					.placeholder(ContextCompat.getDrawable(context, res))
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.into(mIcThumb);
		}
	}
}
