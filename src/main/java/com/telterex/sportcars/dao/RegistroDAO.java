/*
 * Keeps progress per grid size in the registro table: how many puzzles are finished, out of a
 * total, for each column and row count.
 */
package com.telterex.sportcars.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telterex.sportcars.helpers.BaseDatosHelper;

public class RegistroDAO {
	private static RegistroDAO instancia=null;
	
	private SQLiteDatabase sqLiteDatabase=null;
	
	public RegistroDAO(Context context){
		sqLiteDatabase=BaseDatosHelper.getBaseDatos(context);
	}
	
	public static RegistroDAO getInstancia(Context context){
		if(instancia==null){
			instancia=new RegistroDAO(context);
		}
		return instancia;
	}
	
	/**
	 * Returns the open cursor with columns id, columnas, filas, terminados and total; the caller
	 * must close it.
	 */
	public Cursor getRegistros(){
		String rawQuery="select r.id, r.columnas, r.filas, r.terminados, r.total from registro r ";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,null);
		return cursor;
	}
	
	/**
	 * Sets total on every row, since there is no where clause.
	 */
	public void modificarTotal(Integer total){
		ContentValues contentValues=new ContentValues();
		contentValues.put("total", total);
		
		String table="registro";
		String whereClause=null;
		String[] whereArgs=null;
		sqLiteDatabase.update(table, contentValues, whereClause, whereArgs);
	}
	
	public void incrementarTerminados(Integer columnas, Integer filas) {
		// Reads, then writes. If several rows match, the last one read decides the new value.
		Integer terminados=getTerminados(columnas, filas);
		
		ContentValues contentValues=new ContentValues();
		contentValues.put("terminados", ++terminados);
		
		String table="registro";
		// terminados < total caps the count. At 4 of 5 the row becomes 5, and a further call finds
		// 5 < 5 false and changes nothing.
		String whereClause="columnas="+columnas+" and filas="+filas+" and terminados < total";
		String[] whereArgs=null;
		sqLiteDatabase.update(table, contentValues, whereClause, whereArgs);
	}
	
	private Integer getTerminados(Integer columnas, Integer filas){
		Integer terminados=0;
		String rawQuery="select r.terminados from registro r where r.columnas=? and r.filas=?";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,new String[]{columnas.toString(),filas.toString()});
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			terminados=cursor.getInt(0);
		}
		cursor.close();
		return terminados;
	}
	
}
