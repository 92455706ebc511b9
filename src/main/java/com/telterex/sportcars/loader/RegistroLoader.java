/*
 * Replaces CursorLoader's content-provider query with RegistroDAO's cursor; the loader runs it off
 * the main thread and delivers the result.
 */
package com.telterex.sportcars.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.telterex.sportcars.dao.RegistroDAO;

/**
 * Loads the registro rows in the background for RegistroActivity.
 */
public class RegistroLoader extends CursorLoader {
	
	public RegistroLoader(Context context) {
		super(context);
	}
	
	@Override
	public Cursor loadInBackground() {
		return RegistroDAO.getInstancia(getContext()).getRegistros();
	}
}
