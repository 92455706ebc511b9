/*
 * Shows a grid of the puzzle images stored in the app assets, filtered by a category chosen from a
 * dialog, and lets the player pick a difficulty, view scores or start a game. The category and the
 * columns and rows are saved through PreferenciaDAO and read back when the screen opens. The grid,
 * the button labels and the finished markers drawn by ImagenGridViewAdapter all follow those saved
 * values. Tapping an image stores its path in nombreImagen. Choosing to play passes it to
 * CortarImagen, whose result comes back through setResultadoCortarImagen before PuzzleActivity
 * starts with the same image, category, columns and rows.
 */
package com.telterex.sportcars.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telterex.sportcars.adapter.ImagenGridViewAdapter;
import com.telterex.sportcars.asynktask.CortarImagen;
import com.telterex.sportcars.dao.PreferenciaDAO;
import com.telterex.sportcars.dao.PuntajeDAO;
import com.telterex.sportcars.dialog.DificultadDialog;
import com.telterex.sportcars.dialog.ListViewDialog;
import com.telterex.sportcars.dialog.OpcionesDialog;
import com.telterex.sportcars.models.Medalla;
import com.telterex.sportcars.models.Puntaje;
import com.telterex.sportcars.models.PuntajeVacio;
import com.telterex.sportcarstwo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SeleccionarImagenActivity extends Activity implements CortarImagen.CortarImagenListener{
	
	/*Cantidad de puntajes a mostrar*/
	private static final int CANTIDAD_PUNTAJES = 8;
	
	/**
	 * Pseudo-category placed first in the category list; when it is selected, images from every
	 * asset subfolder are shown instead of a single folder.
	 */
	private static final String TODAS = "All";
	
	private Button buttonDificultad;
	private Button buttonCategorias;
	
	/*Categoria actual*/
	private String categoria;
	
	/*Cantidad de columnas actuales*/
	private Integer columnas;
	
	/*Cantidad de filas actuales*/
	private Integer filas;
	
	/*Nombre de la imagen*/
	private String nombreImagen = null;
	
	/*Lista de todas las imagenes*/
	private List<String> imagenes;

	/*Lista con todas las categorias*/
	private List<String> categorias;
	
	/*GridView con imagenes*/
	private GridView gridview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// These window calls come before setContentView because Android requires window features
		// to be requested before content is set, and throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.seleccionar_imagen_activity);

		TextView textViewCategorias = (TextView) findViewById(R.id.textview_categorias);
		// The font is loaded from assets on each onCreate and applied only to the categories
		// label.
		Typeface font = Typeface.createFromAsset(getAssets(), "font/Magnetob.ttf");  
		textViewCategorias.setTypeface(font);

		// Each subfolder name under the imagenes asset directory becomes a category. If listing
		// fails, a toast is shown and the list holds only the All entry, so the dialog can still
		// open.
		categorias = new ArrayList<String>();
		try {
			categorias.add(TODAS);
			for (String categoria : getAssets().list("imagenes")) {
				categorias.add(categoria);
			}
		} catch (IOException e) {
			Toast.makeText(this,
					getResources().getString(R.string.error_cargar_imagenes),
					Toast.LENGTH_SHORT).show();
		}

		buttonDificultad = (Button) findViewById(R.id.button_dificultad);
		buttonDificultad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The dialog is subclassed inline so that its accept callback saves the new size
				// and relabels the button through seleccionarDificultad.
				DificultadDialog dialog = new DificultadDialog(SeleccionarImagenActivity.this) {
					
					@Override
					protected void clickAceptar(Integer columnas, Integer filas) {
						
						seleccionarDificultad(columnas, filas);
					}
				};
				dialog.show();
			}
		});

		buttonCategorias = (Button) findViewById(R.id.button_categorias);
		buttonCategorias.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				ListViewDialog<String> dialog = new ListViewDialog<String>(
						SeleccionarImagenActivity.this,
						getResources().getString(R.string.categorias),
						categorias) {
					
					@Override
					protected void itemClick(AdapterView<?> parent, View view,
							int index, long id) {
						
						// The chosen name is saved before the grid is rebuilt, so the same
						// category is restored the next time onCreate runs.
						categoria = categorias.get(index);
						PreferenciaDAO.getInstancia(SeleccionarImagenActivity.this).setCategoria(categoria);
						seleccionarCategoria();
					}
				};
				dialog.show();
			}
		});

		gridview = (GridView) findViewById(R.id.gridview_imagenes);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Kept in a field because the dialog callbacks below, cargarPuntajes and
				// cargarJuego all read the selected image from it rather than receiving it as an
				// argument.
				nombreImagen = imagenes.get(position);
				OpcionesDialog dialog = new OpcionesDialog(SeleccionarImagenActivity.this) {
					
					@Override
					protected void clickJugar(Integer columnas, Integer filas) {
						
						// These fields must be set before cutting starts, since cargarJuego reads
						// them to fill the intent extras only after the asynchronous cut reports
						// success.
						SeleccionarImagenActivity.this.filas = filas;
						SeleccionarImagenActivity.this.columnas = columnas;
						/*Guardo columna y filas elegidas*/
						PreferenciaDAO.getInstancia(SeleccionarImagenActivity.this).setColumnas(columnas);
						PreferenciaDAO.getInstancia(SeleccionarImagenActivity.this).setFilas(filas);
						
						// The activity is passed for both of the first two arguments, and its
						// setResultadoCortarImagen receives the outcome after execute runs the
						// cut.
						CortarImagen cortarImagen = new CortarImagen(
								SeleccionarImagenActivity.this,
								SeleccionarImagenActivity.this, nombreImagen,
								columnas, filas);
						cortarImagen.execute();
					}
					
					@Override
					protected void clickPuntajes(Integer columnas, Integer filas) {
						
						cargarPuntajes(columnas, filas);
					}
				};
				dialog.show();
			}
		});

		// Categoria guardada en preferencias
		categoria = PreferenciaDAO.getInstancia(this).getCategoria();
		
		/*Seleccion la categoria*/
		seleccionarCategoria();
		
		/*Seteo la dificultad*/
		setDificultad();
	}

	/*
	 * Muestra en el boton las columnas y las filas guardadas.
	 * 
	 */
	private void setDificultad() {
		
		// Runs once at startup to label the difficulty button with the saved size; for example, 4
		// columns and 3 rows show as 4x3. Because toString is called on both values, each must be
		// non-null.
		Integer columnas = PreferenciaDAO.getInstancia(this).getColumnas();
		Integer filas = PreferenciaDAO.getInstancia(this).getFilas();
		
		buttonDificultad.setText(new StringBuilder(columnas.toString())
				.append("x").append(filas.toString()).toString());
		
	}

	/*
	 * Se carga las nuevas columnas y filas y se refresca el imagenes.
	 * 
	 */
	private void seleccionarDificultad(Integer columnas, Integer filas) {
		
		/*Guardo columna y filas elegidas*/
		PreferenciaDAO.getInstancia(this).setColumnas(columnas);
		PreferenciaDAO.getInstancia(this).setFilas(filas);
		
		buttonDificultad.setText(new StringBuilder(columnas.toString())
				.append("x").append(filas.toString()).toString());
		
		// Redraws the existing cells without a new adapter, so getView runs again for each cell
		// and the finished marker is recomputed for the newly saved columns and rows.
		gridview.invalidateViews();
	}

	/*
	 * Selecciona la categoria actual.
	 * 
	 */
	private void seleccionarCategoria() {

		// Comparing against the literal All decides between scanning every category folder and
		// listing only the chosen one.
		if (categoria.equals(TODAS)) {
			seleccionarTodasCategorias();
		} else {
			seleccionarCategoriaParticular();
		}
	}

	/*
	 * Muestra las imagenes de todas las categorias.
	 * 
	 */
	private void seleccionarTodasCategorias() {

		// The button shows the field categoria here; inside the loop below, a loop variable with
		// the same name shadows it.
		buttonCategorias.setText(categoria);
		imagenes = new ArrayList<String>();
		try {
			int numero = 0;
			// numero is reset for each folder and counts every listed entry, not only jpg files,
			// so a stored path uses the entry's 1-based position. If the third entry of folder X
			// ends in .jpg, the path imagenes/X/3.jpg is added.
			for (String categoria : getAssets().list("imagenes")) {
				numero = 0;
				for (String nombreImagen : getAssets().list("imagenes/"
						+ categoria)) {
					numero++;
					if (nombreImagen.endsWith(".jpg")) {
						// Solo las jpg
						imagenes.add("imagenes/" + categoria + "/" + numero
								+ ".jpg");
					}
				}
			}
		} catch (IOException e) {
			Toast.makeText(this,
					getResources().getString(R.string.error_cargar_imagenes),
					Toast.LENGTH_SHORT).show();
		}

		// A new adapter is set on each call so the grid shows the rebuilt list; after a listing
		// error, the list holds whatever was collected before the failure.
		gridview.setAdapter(new ImagenGridViewAdapter(this, imagenes));
	}

	/*
	 * Muestra las imagenes de la categoria seleccionada.
	 * 
	 */
	private void seleccionarCategoriaParticular() {

		buttonCategorias.setText(categoria);
		imagenes = new ArrayList<String>();
		try {
			int numero = 0;
			// Uses the same naming scheme as the all-categories scan over a single folder:
			// counting every entry, a jpg at position 2 becomes imagenes/<categoria>/2.jpg.
			for (String nombreImagen : getAssets()
					.list("imagenes/" + categoria)) {
				numero++;
				if (nombreImagen.endsWith(".jpg")) {
					// Solo las jpg
					imagenes.add("imagenes/" + categoria + "/" + numero
							+ ".jpg");
				}
			}
		} catch (IOException e) {
			Toast.makeText(this,
					getResources().getString(R.string.error_cargar_imagenes),
					Toast.LENGTH_SHORT).show();
		}

		gridview.setAdapter(new ImagenGridViewAdapter(this, imagenes));
	}
	
	@Override
	public void setResultadoCortarImagen(Integer resultado) {
		
		// Any value other than RESULTADO_OK and RESULTADO_ERROR is ignored.
		switch (resultado) {
		
		// On success the game screen opens with the pieces just cut; on error the player stays on
		// this screen and sees a toast.
		case CortarImagen.RESULTADO_OK:
			cargarJuego();
			break;
		case CortarImagen.RESULTADO_ERROR:
			Toast.makeText(this, R.string.error_cortar_imagen, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	
	/*
	 * Carga la activity del rompecabeza.
	 * 
	 */
	private void cargarJuego()
	{
		// Reads columnas, filas and nombreImagen as they were last set by a play choice in the
		// options dialog.
		Intent intent = new Intent(this.getApplicationContext(), PuzzleActivity.class);
		// JUEGO tells PuzzleActivity to start a game with the extras below.
		intent.putExtra("opcion", PuzzleActivity.JUEGO);
		intent.putExtra("columnas", columnas);
		intent.putExtra("filas", filas);
		intent.putExtra("categoria", categoria);
		intent.putExtra("nombre_imagen", nombreImagen);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(this.getApplicationContext(), PuzzleActivity.class);
		intent.putExtra("opcion", PuzzleActivity.MENU);
		// Going back returns to an existing PuzzleActivity on its menu scene and clears the activities
		// above it, instead of finishing this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/*
	 * Muestra los puntajes de la imagen y dificultad seleccionadas.
	 * 
	 */
	private void cargarPuntajes(Integer columnas, Integer filas) {
		
		// Scores are fetched for the tapped image and the size chosen in the options dialog, which
		// can differ from the saved difficulty.
		final List<Puntaje> puntajes = PuntajeDAO.getInstancia(this).getPuntajes(nombreImagen, columnas, filas);
		if(!puntajes.isEmpty())
		{
			
			// Si la lista de puntajes es menor a 8, se completa hasta llegar a 8 con puntajes vacios
			for(int i = puntajes.size(); i < CANTIDAD_PUNTAJES; i++ )
			{
				// Empty rows are appended to the returned list so the dialog shows at least eight
				// lines: with 3 scores, 5 PuntajeVacio entries are added, while a list of 8 or
				// more is left unchanged.
				puntajes.add(new PuntajeVacio());
			}
			
			ListViewDialog<Puntaje> dialog = new ListViewDialog<Puntaje>(this, getResources().getString(R.string.puntajes), puntajes, false, false) 
			{
				@Override
	            protected View getCustomView(int position, View convertView, ViewGroup parent) 
				{
	                Puntaje puntaje = puntajes.get(position);
	                
	                LayoutInflater inflater = LayoutInflater.from(SeleccionarImagenActivity.this);
					// A new row is inflated for every position; convertView is not reused.
					View view = inflater.inflate(R.layout.puntaje_list_item, null);
					
					TextView textViewColumnasFilas = (TextView)view.findViewById(R.id.textview_columnas_filas);
					textViewColumnasFilas.setText(puntaje.getColumnasFilas());
					
					TextView textViewTiempo = (TextView)view.findViewById(R.id.textview_tiempo);
					textViewTiempo.setText(puntaje.getTiempoString());
					
					ImageView imageViewMedalla = (ImageView)view.findViewById(R.id.imageview_medalla);
					// A medal that matches none of the three leaves the image view as it was
					// inflated from the layout.
					if(puntaje.getMedalla().equals(Medalla.ORO))
					{
						imageViewMedalla.setImageDrawable(SeleccionarImagenActivity.this.getResources().getDrawable(R.drawable.oro));
					}
					else if(puntaje.getMedalla().equals(Medalla.PLATA))
					{
						imageViewMedalla.setImageDrawable(SeleccionarImagenActivity.this.getResources().getDrawable(R.drawable.plata));
					}
					else if(puntaje.getMedalla().equals(Medalla.BRONCE))
					{
						imageViewMedalla.setImageDrawable(SeleccionarImagenActivity.this.getResources().getDrawable(R.drawable.bronce));
					}
					
					return view;
				}
			};
			dialog.show();
		
		}
		else
		{
			// Si no hay puntajes, se muestra mensaje. 
			Toast.makeText(this, getResources().getString(R.string.no_hay_puntajes_todavia), Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
