/*
 * Keeps finished puzzle times in the puntaje table, keyed by image, column count and row count,
 * and hands out medals for them. insertarPuntaje first clears every medal for that key. It then
 * gives the first three entries of Medalla.values() to the three fastest distinct times. Last, it
 * inserts the new row with the medal its time earned. Listing, counting and completion queries
 * read the same key.
 */
package com.telterex.sportcars.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telterex.sportcars.helpers.BaseDatosHelper;
import com.telterex.sportcars.models.Medalla;
import com.telterex.sportcars.models.Puntaje;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PuntajeDAO {
	private static PuntajeDAO instancia=null;
	
	private SQLiteDatabase sqLiteDatabase=null;
	
	public PuntajeDAO(Context context){
		sqLiteDatabase=BaseDatosHelper.getBaseDatos(context);
	}
	
	public static PuntajeDAO getInstancia(Context context){
		if(instancia==null){
			instancia=new PuntajeDAO(context);
		}
		return instancia;
	}
	
	public List<Puntaje> getPuntajes(String imagen,Integer columnas,Integer filas){
		// Fastest time comes first, since tiempo ascends. Medalla.valueOf throws
		// IllegalArgumentException if a stored medal text matches no constant.
		String rawQuery="select p.id, p.tiempo, p.medalla, p.categoria from puntaje p where p.imagen = ? and p.columnas = ? and p.filas = ? order by p.tiempo";
		
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,new String[]{imagen,columnas.toString(),filas.toString()});
		List<Puntaje> puntajes=new ArrayList<Puntaje>();
		
		Long id;
		Integer tiempo;
		Medalla medalla;
		String categoria;
		
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			id=cursor.getLong(0);
			tiempo=cursor.getInt(1);
			medalla=Medalla.valueOf(cursor.getString(2));
			categoria=cursor.getString(3);
			puntajes.add(new Puntaje(id,categoria,imagen,columnas,filas,tiempo,medalla));
		}
		
		cursor.close();
		return puntajes;
	}

	public Medalla insertarPuntaje(String categoria,String imagen,Integer columnas,Integer filas,Integer tiempo){
		Medalla medalla=Medalla.NINGUNA;
		int i;
		
		// Medals are rebuilt from scratch on each insert, so a time pushed out of the top three
		// loses its medal.
		inicializarMedallas(imagen,columnas,filas);
		
		// The existing times plus the new one, sorted ascending with duplicates merged, so equal
		// times share a rank.
		Set<Integer> tiempos=getTiempos(imagen,columnas,filas);
		tiempos.add(tiempo);
		Integer[] tiemposArray=tiempos.toArray(new Integer[tiempos.size()]);
		
		// Example: stored times 30, 45, 50 and 70 plus a new 40 give 30, 40, 45, 50, 70. Ranks 0
		// to 2 go to 30, 40 and 45, and the new row gets Medalla.values()[1]. The 50 and 70 rows
		// keep NINGUNA from the reset. With fewer than three distinct times the loop stops early.
		for(i=0;i < 3 && i < tiemposArray.length;i++){
			if(tiempo.equals(tiemposArray[i])){
				medalla=Medalla.values()[i];
			}
			// Updates stored rows with this time. The new row is not inserted yet, so it gets its
			// medal through the insert below.
			actualizarPuntajes(imagen,columnas, filas, tiemposArray[i], Medalla.values()[i]);
		}
		
		// Inserted after the ranking so its medal is already known; insertOrThrow throws if the
		// insert fails.
		insertarPuntaje(categoria,imagen,columnas,filas,tiempo,medalla);
		
		return medalla;
	}
	
	private void insertarPuntaje(String categoria,String imagen,Integer columnas,Integer filas,Integer tiempo,Medalla medalla){
		ContentValues contentValues=new ContentValues();
		
		contentValues.put("categoria",categoria);
		contentValues.put("imagen",imagen);
		contentValues.put("columnas",columnas);
		contentValues.put("filas",filas);
		contentValues.put("tiempo",tiempo);
		contentValues.put("medalla", medalla.toString());
		
		sqLiteDatabase.insertOrThrow("puntaje", null, contentValues);
	}
	
	private void inicializarMedallas(String imagen,Integer columnas,Integer filas){
		ContentValues contentValues=new ContentValues();
		contentValues.put("medalla", Medalla.NINGUNA.toString());
		
		String table="puntaje";
		// Only the image name is bound as an argument; the counts are joined into the SQL text.
		String whereClause="imagen=? and columnas=" + columnas + " and filas=" + filas;
		String[] whereArgs=new String[]{imagen};
		sqLiteDatabase.update(table,contentValues,whereClause,whereArgs);
	}
	
	private void actualizarPuntajes(String imagen,Integer columnas,Integer filas,Integer tiempo,Medalla medalla){
		ContentValues contentValues=new ContentValues();
		contentValues.put("medalla", medalla.toString());
		
		String table="puntaje";
		String whereClause="imagen=? and columnas="+columnas+" and filas="+filas+" and tiempo="+tiempo;
		String[] whereArgs=new String[]{imagen};
		sqLiteDatabase.update(table,contentValues,whereClause, whereArgs);
	}
	
	private Set<Integer> getTiempos(String imagen,Integer columnas,Integer filas){
		String rawQuery="select p.tiempo from puntaje p where p.imagen=? and p.columnas=? and p.filas=?";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,new String[]{imagen,columnas.toString(),filas.toString()});
		// TreeSet keeps the times in ascending order, which the rank loop depends on.
		Set<Integer> tiempos=new TreeSet<Integer>();
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			Integer tiempo = cursor.getInt(0);
			tiempos.add(tiempo);
		}
		cursor.close();
		return tiempos;
	}
	
	public boolean estaTerminado(String imagen,Integer columnas,Integer filas){
		boolean estaTerminado=false;
		String rawQuery="select count(*) from puntaje p where p.imagen=? and p.columnas=? and p.filas=?";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,new String[]{imagen,columnas.toString(),filas.toString()});
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			// count(*) always yields one row, so true means at least one time is stored for this
			// key.
			estaTerminado = cursor.getInt(0) > 0;
		}
		cursor.close();
		return estaTerminado;
	}
	
	public Integer getCantidadPuntajes(String imagen,Integer columnas,Integer filas){
		Integer cantidadPuntajes=0;
		String rawQuery="select count(*) from puntaje p where p.imagen = ? and p.columnas = ? and p.filas = ? ";
		Cursor cursor=sqLiteDatabase.rawQuery(rawQuery,new String[]{imagen,columnas.toString(),filas.toString()});
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			cantidadPuntajes = cursor.getInt(0);
		}
		cursor.close();
		return cantidadPuntajes;
	}
	
}
