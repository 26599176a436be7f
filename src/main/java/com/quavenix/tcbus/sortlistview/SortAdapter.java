package com.quavenix.tcbus.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavenix.tcbus.R;

import java.util.List;

/**
 * Rows of the long-distance line list: namea in texttitlea, nameb in texttitleb.
 */
public class SortAdapter extends BaseAdapter {
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Shows the given list in place of the one shown so far.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.fragment_changtu_listitem, parent, false);
		}
		SortModel model = list.get(position);
		((TextView) view.findViewById(R.id.texttitlea)).setText(model.getNamea());
		((TextView) view.findViewById(R.id.texttitleb)).setText(model.getNameb());
		return view;
	}

	/**
	 * The first position whose sort letter is the given character, or -1 where none is.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
