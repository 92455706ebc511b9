package com.telterex.sportcars.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A titled list of items. Choosing an item closes the dialog and calls itemClick; a list that is
 * not seleccionable only shows its rows, and one without divisores draws no lines between them.
 */
public class ListViewDialog<T> extends Dialog {
	
	private List<T> items;
	
	public ListViewDialog(Context context, String titulo, List<T> items) {
		this(context, titulo, items, true, true);
	}
	
	public ListViewDialog(Context context, String titulo, List<T> items, final boolean seleccionable, boolean divisores) {
		super(context);
		this.items = items;
		
		ListView listView = new ListView(context);
		// Layout id 0 is never inflated, because getView is overridden and every row comes from
		// getCustomView.
		listView.setAdapter(new ArrayAdapter<T>(context, 0, items) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getCustomView(position, convertView, parent);
			}
			
			@Override
			public boolean isEnabled(int position) {
				// If this is false, no row is enabled, so no row can be clicked and itemClick is
				// never reached.
				return seleccionable;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed first, so itemClick runs with this dialog already
				// closed.
				dismiss();
				itemClick(parent, view, position, id);
			}
		});
		if(!divisores) {
			// A null divider removes the lines between rows.
			listView.setDivider(null);
		}
		
		setTitle(titulo);
		setContentView(listView);
	}
	
	/**
	 * Does nothing by default. Subclasses override it to act on the chosen item.
	 */
	protected void itemClick(AdapterView<?> parent, View view, int index, long id) {
	}
	
	/**
	 * Draws a row; by default the item's text.
	 */
	protected View getCustomView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every row is inflated anew.
		TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		textView.setText(items.get(position).toString());
		return textView;
	}
}
