/*
 * Connects the drag library to an AbstractDataProvider. Item ids come from the provider's items,
 * so a dragged cell keeps its identity, and each move is applied to the provider at once. Every
 * cell may start a drag and drop anywhere. After a drag ends, all cells are rebound, so the
 * position numbers match the new order. Each cell is a square one third of the screen width, and
 * the item's text is used as the image source.
 */
package com.video.birthday.griddyamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;

/**
 * Grid cells of the provider's photos, numbered by position. A drag moves the photo in the
 * provider, so the provider's order is what the grid shows.
 */
public class DraggableGridExampleAdapter extends
		RecyclerView.Adapter<DraggableGridExampleAdapter.MyViewHolder> implements
		DraggableItemAdapter<DraggableGridExampleAdapter.MyViewHolder> {
	private Context mContext;
	private AbstractDataProvider mProvider;

	/**
	 * Views from item_grid_change: the sized container, the photo and the number label.
	 */
	public static class MyViewHolder extends AbstractDraggableItemViewHolder {
		FrameLayout layout;
		ImageView image;
		TextView textNumber;

		public MyViewHolder(View view) {
			super(view);
			layout = view.findViewById(R.id.layout_item);
			image = view.findViewById(R.id.icon);
			textNumber = view.findViewById(R.id.text_num);
		}
	}

	public DraggableGridExampleAdapter(Context context, AbstractDataProvider dataProvider) {
		mContext = context;
		mProvider = dataProvider;
		// the drag manager needs stable ids
		setHasStableIds(true);
	}

	public AbstractDataProvider getmProvider() {
		return mProvider;
	}

	@Override
	public long getItemId(int position) {
		// The id belongs to the item, not to the position, so a photo keeps the same id after it
		// moves.
		return mProvider.getItem(position).getId();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_change, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// A square cell; a 1080 screen gives 360 pixels.
		holder.layout.getLayoutParams().width = MenuActivity.witdhScreen / 3;
		holder.layout.getLayoutParams().height = MenuActivity.witdhScreen / 3;
		// Numbers start at 1, so position 0 shows "1".
		holder.textNumber.setText(position + 1 + "");
		// The item's text is used as the image source, with the placeholder shown until it loads.
		Glide.with(mContext).load(mProvider.getItem(position).getText()).centerCrop()
				.placeholder(R.drawable.image_placeholder).into(holder.image);
	}

	@Override
	public int getItemCount() {
		return mProvider.getCount();
	}

	@Override
	public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
		return true;
	}

	@Override
	public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
		// null places no limit on where a drag may go.
		return null;
	}

	@Override
	public void onMoveItem(int fromPosition, int toPosition) {
		// The provider is reordered during the drag, so later binds read the new order.
		mProvider.moveItem(fromPosition, toPosition);
	}

	@Override
	public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
		return true;
	}

	@Override
	public void onItemDragStarted(int position) {
	}

	/**
	 * Runs whatever the result flag says, so the numbers are refreshed even after a cancelled
	 * drag.
	 */
	@Override
	public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
		// renumber the cells
		notifyDataSetChanged();
	}
}
