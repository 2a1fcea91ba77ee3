/*
 * Lets the user pick one command for a button of the own remote: it lists every command
 * CommandHelper offers, puts the tapped one on the button held in CustomHelper.CurrentButton, and
 * closes.
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellaria.custom.CommandHelper;
import com.bellaria.custom.CustomHelper;

public class CustomListActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
		setContentView(R.layout.customlist);

		// Each row shows the command's toString through the customlistitem layout.
		final ArrayAdapter<CommandHelper.CustomCommand> adapter = new ArrayAdapter<CommandHelper.CustomCommand>(
				this, R.layout.customlistitem, new CommandHelper().getCommandList());
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picked command becomes the button's tag: a tap then sends it, and SaveXML
				// stores its index.
				CustomHelper.CurrentButton.setTag(adapter.getItem(position));
				// CurrentButton must be set before this screen opens, or the tap throws; finish
				// returns to the screen that started it.
				finish();
			}
		});
	}
}
