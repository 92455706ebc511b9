/*
 * Shows the saved puzzle records in a full-screen list. On create it starts a loader that builds a
 * RegistroLoader; when the Cursor arrives, each row becomes a Registro and a new
 * RegistroListViewAdapter is placed on the list view. Back opens PuzzleActivity at the menu
 * instead of finishing normally.
 */
package com.telterex.sportcars.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.telterex.sportcars.adapter.RegistroListViewAdapter;
import com.telterex.sportcars.loader.RegistroLoader;
import com.telterex.sportcars.models.Registro;
import com.telterex.sportcarstwo.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CutPasteId")
public class RegistroActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private static final int LOADER_REGISTROS_ID = 0;

	private RegistroListViewAdapter registroListViewAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.registro_activity);
        
        // The loader may deliver its result right away, but cargarRegistros only looks up views
        // after setContentView, which comes first here.
        getSupportLoaderManager().initLoader(LOADER_REGISTROS_ID, null, this);
        
        TextView textViewRegistros = (TextView) findViewById(R.id.textview_registros);
        // The custom font is loaded from the asset font/Magnetob.ttf on each create and is applied
        // only to the heading view.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/Magnetob.ttf");
        textViewRegistros.setTypeface(typeface);
	}
	
	/**
	 * Does not call super; if a PuzzleActivity is already in the task, CLEAR_TOP removes this
	 * screen above it.
	 */
	@Override
	public void onBackPressed() {
		// Crea un nuevo Intent para abrir la Activity PuzzleActivity en la opcion del Menu
    	Intent intent = new Intent(getApplicationContext(), PuzzleActivity.class);
		intent.putExtra("opcion", PuzzleActivity.MENU);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent); 
	}

	/**
	 * Only LOADER_REGISTROS_ID gets a loader; any other id returns null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) { 
		Loader<Cursor> loader = null;
	    switch(id){
	    	case LOADER_REGISTROS_ID:
	    		loader = new RegistroLoader(this);
	    		break;
	    }
	    
	    return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch(loader.getId()){
			case LOADER_REGISTROS_ID:
				cargarRegistros(cursor);
				break;
		}
	}

	/**
	 * Nothing to release, because the adapter holds Registro objects copied from the cursor, not
	 * the cursor itself.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}
	
	/**
	 * Reads the columns by position (0 id, 1 columns, 2 rows, 3 finished, 4 total), so their order
	 * must match the RegistroLoader query. An empty cursor leaves isAfterLast true at once, which
	 * gives an empty list. Each finished load replaces the adapter.
	 */
	private void cargarRegistros(Cursor cursor) {
		List<Registro> registros = new ArrayList<Registro>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			long id = cursor.getLong(0);
			Integer columnas = cursor.getInt(1);
			Integer filas = cursor.getInt(2);
			Integer terminados = cursor.getInt(3);
			Integer total = cursor.getInt(4);
			
			registros.add(new Registro(id, columnas, filas, terminados, total));
			
			cursor.moveToNext();
		}

		registroListViewAdapter = new RegistroListViewAdapter(this, R.layout.registro_list_item, registros);
		ListView listViewRegistros = (ListView) findViewById(R.id.listview_registros);
		listViewRegistros.setAdapter(registroListViewAdapter);
	}

}
