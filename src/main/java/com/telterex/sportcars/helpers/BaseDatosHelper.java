/*
 * Opens puzzle.db through SQLiteOpenHelper, which calls onCreate only when the file does not exist
 * yet; onCreate builds five tables and seeds three of them. getBaseDatos opens one static writable
 * connection on its first call, and later calls return that same connection whatever Context they
 * pass.
 */
package com.telterex.sportcars.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telterex.sportcarstwo.R;

/**
 * Creates the app's database with its first rows and hands every DAO the same writable
 * connection.
 */
public class BaseDatosHelper extends SQLiteOpenHelper {
	private static final String NOMBRE_BASE_DATOS = "puzzle.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, whose body is empty, instead of
	 * onCreate.
	 */
	private static final int VERSION = 1;
	
	private static SQLiteDatabase baseDatos = null;
	
	/**
	 * Kept so that onCreate can read R.array.dificultades.
	 */
	private Context context;
	
	public BaseDatosHelper(Context context) {
		super(context, NOMBRE_BASE_DATOS, null, VERSION);
		this.context = context;
	}
	
	public static SQLiteDatabase getBaseDatos(Context context) {
		if(baseDatos == null) {
			// Built on the application Context, so the static connection is not tied to the
			// caller's Activity.
			baseDatos = new BaseDatosHelper(context.getApplicationContext()).getWritableDatabase();
		}
		return baseDatos;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table imagen (id integer primary key, imagen blob)");
		db.execSQL("create table preferencia (id integer primary key, sonido integer, columnas integer, filas integer, categoria text)");
		db.execSQL("create table puntaje (id integer primary key autoincrement, categoria text, imagen text, columnas integer, filas integer, tiempo integer, medalla text)");
		db.execSQL("create table registro (id integer primary key autoincrement, columnas integer, filas integer, terminados integer, total integer)");
		db.execSQL("create table valoracion (id integer primary key, cantidad integer)");
		
		// The same values the PreferenciaDAO getters give when the row is missing.
		ContentValues preferencia = new ContentValues();
		preferencia.put("sonido", 1);
		preferencia.put("columnas", 2);
		preferencia.put("filas", 2);
		preferencia.put("categoria", "Coral");
		// Each of these is the first row of a table with an integer primary key, so preferencia
		// and valoracion each start with a single row with id 1.
		db.insert("preferencia", null, preferencia);
		
		ContentValues valoracion = new ContentValues();
		valoracion.put("cantidad", 1);
		db.insert("valoracion", null, valoracion);
		
		// One row per grid size the dialogs offer; PuzzleActivity writes the total at every start.
		for(String dificultad : context.getResources().getStringArray(R.array.dificultades)) {
			// "5x4" gives columnas 5 and filas 4; Integer.valueOf throws on an entry that is not
			// in that form.
			String[] columnasFilas = dificultad.split("x");
			ContentValues registro = new ContentValues();
			registro.put("columnas", Integer.valueOf(columnasFilas[0]));
			registro.put("filas", Integer.valueOf(columnasFilas[1]));
			registro.put("terminados", 0);
			registro.put("total", 0);
			db.insert("registro", null, registro);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
