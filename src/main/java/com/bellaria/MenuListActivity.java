/*
 * Lets the user choose which remaining menu items go on the home grid. The list comes from
 * PodoMenuHelper.getRestItems(), and a tap toggles an item between -1 (not placed) and the first
 * empty grid position the helper reports. Positions are written straight onto the item objects, so
 * OK only finishes, while Cancel first sets every listed item back to -1.
 */
package com.bellaria;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaria.menu.PodoMenuHelper;
import com.bellaria.menu.PodoMenuItem;

import java.util.ArrayList;

public class MenuListActivity extends Activity {

	private ListView listView;
	private ListItemAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ScreenUtil.initScreen(this);
		setContentView(R.layout.menulist);

		listView = (ListView) findViewById(R.id.ListView01);
		listAdapter = new ListItemAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// False means no empty position was left; the toast says so and the list is not
				// redrawn.
				if (!listAdapter.onClicked(position)) {
					Toast.makeText(MenuListActivity.this, getResources().getString(R.string.menulist_msg_full), Toast.LENGTH_SHORT)
							.show();
				}
				else {
				
					listAdapter.notifyDataSetChanged();
				}
			}
		});

		Button btnOK = (Button) findViewById(R.id.Button01);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btnCancel = (Button) findViewById(R.id.Button02);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listAdapter.onCancel();
				finish();
			}
		});
	}

	public class ListItemAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<PodoMenuItem> items;

		public ListItemAdapter(Context c) {

			this.mContext = c;

			this.items = PodoMenuHelper.getRestItems();
		}

		/**
		 * Sets every listed item's position to -1, whatever it held before.
		 */
		public void onCancel() {

			for (PodoMenuItem pmi : items) {
				pmi.setPosition(-1);
			}
		}

		public boolean isChecked(int position) {

			PodoMenuItem pmi = items.get(position);

			return pmi.getPosition() != -1;
		}

		/**
		 * Toggles placement: an unplaced item takes the next empty position and a placed one goes
		 * back to -1. With no free cell, getEmptyPosition returns a negative value, the item stays
		 * unplaced and false is returned.
		 */
		public boolean onClicked(int position) {

			PodoMenuItem pmi = items.get(position);
			if (pmi.getPosition() == -1) {
				int pos = PodoMenuHelper.getEmptyPosition();
				if (pos < 0) {
					return false;
				}
				pmi.setPosition(pos);
			} else {
				pmi.setPosition(-1);
			}

			return true;
		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			LayoutInflater inflater;
			// Rows are recycled, but their child views are looked up again on every call.
			if (v == null) {
				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.listitem, null);
			}

			PodoMenuItem lmi = items.get(position);

			ImageView imageView = (ImageView) v
					.findViewById(R.id.ImageView01);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(lmi.getResid());

			TextView textView = (TextView) v
					.findViewById(R.id.TextView01);
			textView.setText(lmi.getTitle());

			CheckBox cb = (CheckBox) v
					.findViewById(R.id.CheckBox01);
			// The check mark shows whether the item holds a grid position.
			cb.setChecked(lmi.getPosition() != -1);

			return v;
		}
	}
}
