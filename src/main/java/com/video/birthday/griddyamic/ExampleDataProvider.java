/*
 * Wraps each chosen photo path with a fixed id and keeps the list in the order the user drags it
 * to; the grid reads the count and items, and a drag calls moveItem.
 */
package com.video.birthday.griddyamic;

import com.video.birthday.AppConst;

import java.util.ArrayList;

/**
 * The chosen photos (AppConst.dataLinkInputImage), in an order that a drag changes.
 */
public class ExampleDataProvider extends AbstractDataProvider {
	private ArrayList<ConcreteData> mData = new ArrayList<ConcreteData>();

	public ExampleDataProvider() {
		for (int i = 0; i < AppConst.dataLinkInputImage.size(); i++) {
			// The id is the photo's first position, so it stays with the photo after any moves.
			mData.add(new ConcreteData(i, AppConst.dataLinkInputImage.get(i)));
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Data getItem(int index) {
		return mData.get(index);
	}

	@Override
	public void moveItem(int fromPosition, int toPosition) {
		// Removing first shifts later items down, e.g. moving 0 to 2 in [A,B,C] gives [B,C,A].
		mData.add(toPosition, mData.remove(fromPosition));
	}

	public static final class ConcreteData extends Data {
		private final long mId;
		private final String mText;

		ConcreteData(long id, String text) {
			mId = id;
			mText = text;
		}

		@Override
		public long getId() {
			return mId;
		}

		@Override
		public String getText() {
			return mText;
		}
	}
}
