/*
 * Holds a single counter, cantidad, in the valoracion table, which can be read, set or raised by
 * one.
 */
package com.telterex.sportcars.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telterex.sportcars.helpers.BaseDatosHelper;

public class ValoracionDAO {
	private static ValoracionDAO instancia=null;
	
	private SQLiteDatabase sqLiteDatabase=null;
	
	public ValoracionDAO(Context context){
		sqLiteDatabase=BaseDatosHelper.getBaseDatos(context);
	}
	
	public static ValoracionDAO getInstancia(Context context){
		if(instancia==null){
			instancia=new ValoracionDAO(context);
		}
		return instancia;
	}
	
	public int getValoracion(){
		// Returns 1 unless the table has exactly one row.
		int valoracion=1;
		
		String rawQuery="select v.cantidad from valoracion v";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,null);
		if(cursor.getCount()==1){
			cursor.moveToFirst();
			valoracion=cursor.getInt(0);
		}
		
		cursor.close();
		return valoracion;
	}
	
	public void setValoracion(int cantidad){
		ContentValues contentValues=new ContentValues();
		contentValues.put("cantidad",cantidad);
		
		String table="valoracion";
		String whereClause=null;
		String[] whereArgs=null;
		// Updates every row; on an empty table nothing is stored.
		sqLiteDatabase.update(table,contentValues,whereClause,whereArgs);
	}
	
	public void aumentarCantidad(){
		// Reads, then writes: from 3 the row becomes 4. With no row, the default 1 leads to an
		// update to 2 that changes nothing.
		int valoracion=getValoracion();
		setValoracion(++valoracion);
	}
	
}
