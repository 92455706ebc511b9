/*
 * Reads and writes the settings in the preferencia table: sound on or off, grid columns and rows,
 * and the chosen category. Each getter returns its default unless the table has exactly one row.
 * Each setter updates every row with no where clause. The code therefore works with one settings
 * row; on an empty table the setters store nothing and the getters keep returning defaults.
 */
package com.telterex.sportcars.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telterex.sportcars.helpers.BaseDatosHelper;

public class PreferenciaDAO {
	private static PreferenciaDAO instancia=null;
	
	private SQLiteDatabase sqLiteDatabase=null;
	
	public PreferenciaDAO(Context context){
		sqLiteDatabase=BaseDatosHelper.getBaseDatos(context);
	}
	
	/**
	 * Created on first use; the context passed on later calls is ignored.
	 */
	public static PreferenciaDAO getInstancia(Context context){
		if(instancia==null){
			instancia=new PreferenciaDAO(context);
		}
		return instancia;
	}
	
	public boolean getSonido(){
		// The defaults are sound on, a 2x2 grid and the Coral category, returned when the row
		// count is zero or more than one.
		boolean sonido=true;
		
		String rawQuery="select p.sonido from preferencia p";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,null);
		if(cursor.getCount()==1){
			cursor.moveToFirst();
			// Sound is stored as 1 or 0, and any other number reads as off.
			sonido=cursor.getInt(0)==1;
		}
		
		cursor.close();
		return sonido;
	}
	
	public void setSonido(boolean sonido){
		ContentValues contentValues=new ContentValues();
		contentValues.put("sonido",(sonido?1:0));
		
		String table="preferencia";
		// A null where clause updates all rows of the table.
		String whereClause=null;
		String[] whereArgs=null;
		sqLiteDatabase.update(table,contentValues,whereClause,whereArgs);
	}
	
	public int getColumnas(){
		int columnas=2;
		
		String rawQuery="select p.columnas from preferencia p";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,null);
		if(cursor.getCount()==1){
			cursor.moveToFirst();
			columnas=cursor.getInt(0);
		}
		
		cursor.close();
		return columnas;
	}
	
	public void setColumnas(int columnas){
		ContentValues contentValues=new ContentValues();
		contentValues.put("columnas",columnas);
		
		String table="preferencia";
		String whereClause=null;
		String[] whereArgs=null;
		sqLiteDatabase.update(table,contentValues,whereClause,whereArgs);
	}
	
	public int getFilas(){
		int filas=2;
		
		String rawQuery="select p.filas from preferencia p";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,null);
		if(cursor.getCount()==1){
			cursor.moveToFirst();
			filas=cursor.getInt(0);
		}
		
		cursor.close();
		return filas;
	}
	
	public void setFilas(int filas){
		ContentValues contentValues=new ContentValues();
		contentValues.put("filas",filas);
		
		String table="preferencia";
		String whereClause=null;
		String[] whereArgs=null;
		sqLiteDatabase.update(table,contentValues,whereClause,whereArgs);
	}
	
	public String getCategoria(){
		String categoria="Coral";
		
		String rawQuery="select p.categoria from preferencia p";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,null);
		if(cursor.getCount()==1){
			cursor.moveToFirst();
			categoria=cursor.getString(0);
		}
		
		cursor.close();
		return categoria;
	}
	
	public void setCategoria(String categoria){
		ContentValues contentValues=new ContentValues();
		contentValues.put("categoria",categoria);
		
		String table="preferencia";
		String whereClause=null;
		String[] whereArgs=null;
		sqLiteDatabase.update(table,contentValues,whereClause,whereArgs);
	}
	
}
