/*
 * Adapts AMap input tips for a ListView-style widget. getCount, getItem and getView all treat a
 * null tip list as empty. getView recycles rows through a Holder stored in the view's tag, so each
 * row's two text views are looked up only once. Each row shows the tip name, and its address only
 * when one is present.
 */
package com.bralavio.consumer_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.bralavio.consumer_android.R;

import java.util.List;

public class InputTipsAdapter extends BaseAdapter {
	
	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable across list changes.
		return position;
	}

	private Context mContext;
	private List<Tip> mListTips;

	public InputTipsAdapter(Context context, List<Tip> listTips) {
		this.mContext = context;
		this.mListTips = listTips;
	}

	@Override
	public int getCount() {
		if (mListTips != null) {
			return mListTips.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		if (mListTips != null) {
			return mListTips.get(position);
		} else {
			return null;
		}

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Holder holder;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_inputtips, null);
			holder.mName = (TextView) view.findViewById(R.id.name);
			holder.mAddress = (TextView) view.findViewById(R.id.address);
			// Storing the holder in the tag lets the else branch reuse a recycled view's lookups.
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// With no list, the inflated row is returned without any text filled in.
		if (mListTips == null) {
			return view;
		}
		holder.mName.setText(mListTips.get(position).getName());
		String address = mListTips.get(position).getAddress();
		// A null or empty address hides the address view with GONE, which also frees its space.
		// Both branches set visibility because a recycled row may carry the other state.
		if (address != null && !address.equals("")) {
			holder.mAddress.setVisibility(View.VISIBLE);
			holder.mAddress.setText(address);
		} else {
			holder.mAddress.setVisibility(View.GONE);
		}

		return view;
	}

	class Holder {
		TextView mName;
		TextView mAddress;
	}

}
