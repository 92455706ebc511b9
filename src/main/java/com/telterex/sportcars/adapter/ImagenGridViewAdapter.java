/*
 * Adapter that turns a list of asset image paths into grid tiles sized for two per row on the
 * current screen, each showing the decoded image and a finished or not-finished badge. The badge
 * comes from estaTerminado, which asks PuntajeDAO about the image at the columns and rows
 * currently saved in PreferenciaDAO. Because of this, redrawing the grid after a difficulty change
 * updates every badge.
 */
package com.telterex.sportcars.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telterex.sportcars.activities.SeleccionarImagenActivity;
import com.telterex.sportcars.dao.PreferenciaDAO;
import com.telterex.sportcars.dao.PuntajeDAO;
import com.telterex.sportcarstwo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImagenGridViewAdapter extends BaseAdapter {

	private List<String> values = null;
	private Context context = null;

	/**
	 * The list is kept by reference; the activity builds a new adapter each time it rebuilds its
	 * list.
	 */
	public ImagenGridViewAdapter(Context context, List<String> values) {
		this.context = context;
		this.values = values;
	}

	@Override
	public int getCount() {

		return values.size();
	}

	@Override
	public String getItem(int position) {

		return values.get(position);
	}

	@Override
	public long getItemId(int position) {

		/* Not necesary to use this method in this adapter */
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		String nombreImagen = values.get(position);
		// A recycled cell is reused, and its image, size and badge are set again below.
		RelativeLayout relativeLayout = (RelativeLayout) view;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			relativeLayout = (RelativeLayout) inflater.inflate(
					R.layout.grid_view_item, parent, false);
		}
		try {
			ImageView imagen = (ImageView) relativeLayout.findViewById(R.id.imagen);
			AssetManager assetManager = context.getAssets();
			// The whole asset is decoded on every call; on an IOException the stack trace is
			// printed and the tile keeps whatever bitmap it already had.
			InputStream inputStream = assetManager.open(nombreImagen);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			imagen.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		/*Obtengo el ancho de la pantalla*/
		Display display = ((SeleccionarImagenActivity)context).getWindowManager().getDefaultDisplay(); 
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = context.getResources().getDisplayMetrics().density;
		
		/*Ancho de la pantalla en dpi*/
		float anchoDpi = outMetrics.widthPixels / density;
		
		/*Para que aparezcan dos imagenes por fila en el gridview*/
		float anchoImagenDpi = anchoDpi / 2;
		
		float paddingDpi  = 2 * anchoDpi / 100;
		
		// The dp conversion cancels out, so ancho equals half the screen width in pixels and
		// padding equals 2 percent of it. On a screen 1080 pixels wide, ancho is 540, alto 270 and
		// padding 21 (21.6 truncated).
		int padding = (int) ((outMetrics.widthPixels * paddingDpi) / anchoDpi);
		int ancho = (int) ((outMetrics.widthPixels * anchoImagenDpi) / anchoDpi);
		int alto = (int) (ancho * 0.5);
		
		relativeLayout.setLayoutParams(new AbsListView.LayoutParams(ancho, alto));
		relativeLayout.setPadding(padding, padding, padding, padding);
		

		try {
			String nombreImagenTerminado = "gfx/terminado.png";
			
			//Si no esta terminado cargo la otra imagen
			if(!estaTerminado(nombreImagen)) 
				nombreImagenTerminado = "gfx/no_terminado.png";
			
			ImageView imagenTerminado = (ImageView) relativeLayout.findViewById(R.id.terminado);
			AssetManager assetManager = context.getAssets();
			InputStream inputStream = assetManager.open(nombreImagenTerminado);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			imagenTerminado.setImageBitmap(bitmap);
			// The badge is a square one seventh of the tile width with half-padding margins; for a
			// 540-pixel tile that is 77 pixels with 10-pixel margins.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ancho / 7, ancho / 7);
			params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
			imagenTerminado.setLayoutParams(params);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return relativeLayout;
	}
	
	private boolean estaTerminado(String imagen)
	{
		Integer filas = PreferenciaDAO.getInstancia(context).getFilas();
		Integer columnas = PreferenciaDAO.getInstancia(context).getColumnas();
		
		return PuntajeDAO.getInstancia(context).estaTerminado(imagen, columnas, filas);
	}
}
