/*
 * Stores and reads image pieces as JPEG blobs in the imagen table, using the database handle from
 * BaseDatosHelper. guardar empties the table first, so after each call it holds only that set,
 * numbered from 1 in list order.
 */
package com.telterex.sportcars.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telterex.sportcars.helpers.BaseDatosHelper;
import com.telterex.sportcars.models.Imagen;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagenDAO {
	private static ImagenDAO instancia=null;
	
	private SQLiteDatabase sqLiteDatabase=null;
	
	public ImagenDAO(Context context){
		sqLiteDatabase=BaseDatosHelper.getBaseDatos(context);
	}
	
	/**
	 * Created on first use; the context passed on later calls is ignored.
	 */
	public static ImagenDAO getInstancia(Context context){
		if(instancia==null){
			instancia=new ImagenDAO(context);
		}
		return instancia;
	}
	
	public void guardar(List<Bitmap> chunkedImages){
		borrarImagenes();
		
		int id=1;
		ContentValues contentValues=new ContentValues();
	
		// One ContentValues is reused: each pass overwrites both keys before the insert, and
		// insertOrThrow throws if an insert fails.
		for(Bitmap bitmap:chunkedImages){
			ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
			// JPEG at quality 100; JPEG has no alpha channel, so any transparency in a piece is
			// lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
			
			contentValues.put("id",id++);
			contentValues.put("imagen",byteArrayOutputStream.toByteArray());
			
			sqLiteDatabase.insertOrThrow("imagen",null,contentValues);
		}
	}
	
	public List<Imagen> getImagenes(){
		String rawQuery="select id, imagen from imagen";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,null);
		List<Imagen> imagenes=new ArrayList<Imagen>();
		
		Integer id;
		byte[] imagenBytes;
		Bitmap imagen;
		
		// Rows come back with no ORDER BY, and a blob that cannot be decoded gives a null bitmap.
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			id=cursor.getInt(0);
			imagenBytes=cursor.getBlob(1);
			imagen=BitmapFactory.decodeByteArray(imagenBytes,0,imagenBytes.length);
			imagenes.add(new Imagen(id,imagen));
		}
		
		cursor.close();
		return imagenes;
	}
	
	public void borrarImagenes(){
		String borrarImagenesScript="delete from imagen";
		sqLiteDatabase.execSQL(borrarImagenesScript);
	}
	
}
