/*
 * Hosts the AndEngine game on an 800x480 landscape camera and picks the starting scene (intro,
 * menu or puzzle) from the "opcion" intent extra. That extra is read in onCreate before
 * super.onCreate so the engine callbacks see it. The ResourceManager and SceneManager singletons
 * are initialised in onCreateResources, before onCreateScene asks SceneManager for a scene. Moving
 * to the next puzzle walks the asset folders imagenes/<category>/<n>.jpg and stores columns, rows,
 * category and image name in fields. It then starts a CortarImagen task on the UI thread, and
 * setResultadoCortarImagen reads those same fields to load the puzzle scene. The activity also
 * counts passes through the intro to offer a store rating dialog, shows interstitial ads, and
 * opens the category and records screens.
 */
package com.telterex.sportcars.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.telterex.sportcars.asynktask.CortarImagen;
import com.telterex.sportcars.dao.RegistroDAO;
import com.telterex.sportcars.dao.ValoracionDAO;
import com.telterex.sportcars.dialog.ValoracionDialog;
import com.telterex.sportcars.managers.ResourceManager;
import com.telterex.sportcars.managers.SceneManager;
import com.telterex.sportcarstwo.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;

public class PuzzleActivity extends BaseGameActivity implements Serializable, CortarImagen.CortarImagenListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Category value meaning the player goes through every category in turn; cargarSiguienteJuego
	 * compares against it, and the all-categories path stores it again so the next call takes the
	 * same path.
	 */
	private static final String TODAS = "All";
	/**
	 * Threshold for mostrarValoracion: while the stored value is below 5 it is incremented, and
	 * the dialog appears only when it equals 5 exactly.
	 */
	private static final int INGRESOS_VALORACION = 5;
	
	/**
	 * Values of the "opcion" extra that select the scene in onCreateScene; RegistroActivity sends
	 * MENU to return here.
	 */
	public static final int PRESENTACION = 0;
	public static final int MENU = 1;
	public static final int JUEGO = 2;
	
	private Camera camera = null;
	private int opcion;
	private int columnas;
	private int filas;
	private String categoria;
	private String nombreImagen;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before anything else so the stored image total matches the assets on every launch.
		actualizarTotal();
		
    	// Default when there are no extras; Bundle.getInt also returns 0 (PRESENTACION) when the
    	// key is missing.
    	opcion = PRESENTACION;
    	
    	if(getIntent().getExtras() != null){
    		opcion = getIntent().getExtras().getInt("opcion");
    		
    		// Puzzle parameters are read only for JUEGO; for the other options these fields stay
    		// unset until a next-game call fills them.
    		if(opcion == JUEGO){
    			columnas = getIntent().getExtras().getInt("columnas");
    			filas = getIntent().getExtras().getInt("filas");
    			categoria = getIntent().getExtras().getString("categoria");
    			nombreImagen = getIntent().getExtras().getString("nombre_imagen");
    		}
    	}
    	
    	StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		
		// Comes last because the engine callbacks, such as onCreateScene, read opcion and the
		// puzzle fields set above.
		super.onCreate(savedInstanceState);
	}

	/**
	 * Counts the entries in every imagenes/<category> asset folder and stores the sum through
	 * RegistroDAO; for example, folders with 10 and 12 files give 22. On IOException the error is
	 * printed and no total is stored.
	 */
	private void actualizarTotal() {
		try {
			// Obtener todas las categorias
			String[] categorias = getAssets().list("imagenes");
			
			int total = 0;
			
			for(String categoria : categorias){
				// Obtener todas las imagenes de la categoria "categoria"
				String[] imagenes = getAssets().list("imagenes/" + categoria);
			
				total += imagenes.length;
			}
			
			RegistroDAO.getInstancia(this).modificarTotal(total);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The 800x480 size matches the size passed to both managers; RatioResolutionPolicy keeps
		// that aspect ratio on any screen.
		camera = new Camera(0, 0, 800, 480);

		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(800, 480), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		
		return engineOptions;
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onSetContentView() {
		final FrameLayout frameLayout = new FrameLayout(this);
		
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		
		if (Build.VERSION.SDK_INT >= 11) {
			// On API 11 and later, this asks the view to keep the GL context while paused.
			this.mRenderSurfaceView.setPreserveEGLContextOnPause(true);
        }
		
		final FrameLayout.LayoutParams surfaceViewLayoutParams = BaseGameActivity.createSurfaceViewLayoutParams();

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);

		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// Both managers must be ready before onCreateScene asks SceneManager to build a scene.
		ResourceManager.getInstancia().inicializar(this, this.mEngine, 800, 480);
		SceneManager.getInstancia().inicializar(this, this.mEngine, 800, 480);

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		switch(opcion){
			case PRESENTACION:
				pOnCreateSceneCallback.onCreateSceneFinished(SceneManager.getInstancia().crearPresentacionScene());
				break;
			case MENU:
				pOnCreateSceneCallback.onCreateSceneFinished(SceneManager.getInstancia().crearMenuScene());
				break;
			case JUEGO:
				// Uses the values read from the intent in onCreate.
				pOnCreateSceneCallback.onCreateSceneFinished(SceneManager.getInstancia().crearJuegoScene(columnas, filas, categoria, nombreImagen));
				break;
		}
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		if(opcion == PRESENTACION){
			// Only the intro gets a timer: after 4 seconds it unregisters itself so it fires once,
			// switches to the menu and runs the rating check.
			this.mEngine.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					PuzzleActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
					SceneManager.getInstancia().cargarMenu();
					
					mostrarValoracion();
				}
			}));
		}
		
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * The timer callback runs on the engine's update thread, so the dialog is built and shown
	 * through runOnUiThread.
	 */
	private void mostrarValoracion() {
		int valoracion = ValoracionDAO.getInstancia(getApplicationContext()).getValoracion();
		
		if(valoracion < INGRESOS_VALORACION)
			ValoracionDAO.getInstancia(getApplicationContext()).aumentarCantidad();
		else if(valoracion == INGRESOS_VALORACION){
			Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					ValoracionDialog valoracionDialog = new ValoracionDialog(PuzzleActivity.this) {
						
						@Override
						protected void clickValoracion() {
							crearIntentValoracion();
						}
					};
					
					valoracionDialog.show();
				}
			};
			
			runOnUiThread(runnable);
		}
	}
	
	protected void crearIntentValoracion() {
		String packageName = getPackageName();
		
		Uri uri = Uri.parse("market://details?id=" + packageName);
		
		Intent valoracionIntent = new Intent(Intent.ACTION_VIEW, uri);
		
		try{
			startActivity(valoracionIntent);
		}
		catch(ActivityNotFoundException anfe){
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	@Override
	public void onBackPressed() {
		// Si debe salir de la aplicacion...
		if(SceneManager.getInstancia().debeSalirOnBack()){
			super.onBackPressed();
		}
		// Si no, llama al metodo back del SceneManager
		else
			SceneManager.getInstancia().back();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(startAppAd != null)
			startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(startAppAd != null)
			startAppAd.onPause();
	}
	
	@Override
	protected void onStop() {
		// The scene manager is stopped before the activity's own onStop.
		SceneManager.getInstancia().stop();
		// Se llama al metodo onStop() de la clase padre
		super.onStop();
	}
	
	/**
	 * Waits 2000 ms before showing the ad, then loads the next one; the Handler is created inside
	 * the UI runnable so the delayed task runs on the main thread.
	 */
	public void mostrarInterstitial(){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startAppAd.showAd();
					    startAppAd.loadAd();
					}
				}, 2000);
			}
		});
		
	}
	
	public void mostrarMensaje(int idMensaje){
		// Goes through toastOnUIThread so engine-thread code can call it.
		toastOnUIThread(getString(idMensaje), Toast.LENGTH_LONG);
	}
	
	public void cargarCategorias(){
    	Intent intent = new Intent(getApplicationContext(), SeleccionarImagenActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent); 
    }
	
	/**
	 * Picks the next image either across all categories or inside one category, based on whether
	 * categoria is TODAS.
	 */
	public void cargarSiguienteJuego(int columnas, int filas, String categoria, String nombreImagen) {
		if(categoria.equals(TODAS))
			cargarSiguienteJuegoTodasCategorias(columnas, filas, nombreImagen);
		else
			cargarSiguienteJuegoCategoriaParticular(columnas, filas, categoria, nombreImagen);
	}

	/**
	 * Expects nombreImagen as "imagenes/<category>/<n>.jpg": part 1 is the category and part 2
	 * without ".jpg" is the number. Images are taken to be numbered 1..count, so the file count is
	 * the last number. Example: "imagenes/cat/8.jpg" in a folder of 8 files is not below 8, so it
	 * moves to the next category's 1.jpg. Example: 3 of 8 becomes 4.jpg.
	 */
	private void cargarSiguienteJuegoTodasCategorias(int columnas, int filas, String nombreImagen) {
		try {
			// Obtener numero de imagen a partir del nombre, para buscar la proxima imagen
			int numeroImagenActual = Integer.valueOf(nombreImagen.split("/")[2].replace(".jpg", ""));
			// Obtener la categoria a partir del nombre de la imagen actual
			String categoria = nombreImagen.split("/")[1];
			
			String[] imagenes = getAssets().list("imagenes/" + categoria);
			
			// Comprueba si es ultima imagen
			if(numeroImagenActual < imagenes.length){
				// Le suma 1 al numero a la imagen actual para obtener el nombre de la proxima imagen
				numeroImagenActual++;
				
				this.nombreImagen = "imagenes/" + categoria + "/" + String.valueOf(numeroImagenActual) + ".jpg";
				this.columnas = columnas;
				this.filas = filas;
				// Keeps TODAS rather than the folder name so the next call stays on this path.
				this.categoria = TODAS;
				
				Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						CortarImagen cortarImagen = new CortarImagen(PuzzleActivity.this, PuzzleActivity.this, PuzzleActivity.this.nombreImagen, PuzzleActivity.this.columnas, PuzzleActivity.this.filas);
						cortarImagen.execute();
					}
				};
				
				runOnUiThread(runnable);
			}
			else{
				// Obtiene todas las categorias
				List<String> todasCategorias = Arrays.asList(getAssets().list("imagenes"));
			
				// Obtiene el indice de la categoria actual
				int indice = todasCategorias.indexOf(categoria);
				
				// Le suma 1 al indice para obtener el nombre de la proxima categoria
				indice++;
				
				// Comprueba si es ultima categoria
				if(indice < todasCategorias.size()){
					// Obtiene el nombre de la siguiente categoria
					categoria = todasCategorias.get(indice);
					
					// Each new category starts at its first image.
					int numeroImagen = 1;
					
					this.nombreImagen = "imagenes/" + categoria + "/" + String.valueOf(numeroImagen) + ".jpg";
					this.columnas = columnas;
					this.filas = filas;
					this.categoria = TODAS;
					
					Runnable runnable = new Runnable() {
						
						@Override
						public void run() {
							CortarImagen cortarImagen = new CortarImagen(PuzzleActivity.this, PuzzleActivity.this, PuzzleActivity.this.nombreImagen, PuzzleActivity.this.columnas, PuzzleActivity.this.filas);
							cortarImagen.execute();
						}
					};
					
					runOnUiThread(runnable);
				}
				else
					mostrarMensaje(R.string.ultima_imagen);
			}
		} catch (IOException e) {
			// Only IOException from listing assets is caught here.
			Toast.makeText(PuzzleActivity.this, getResources().getString(R.string.error_cargar_imagenes), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same numbering rule as the all-categories path, but it never leaves the given category;
	 * after its last image it only shows the ultima_imagen message.
	 */
	private void cargarSiguienteJuegoCategoriaParticular(int columnas, int filas, String categoria, String nombreImagen){
		try {
			int numeroImagenActual = Integer.valueOf(nombreImagen.split("/")[2].replace(".jpg", ""));
			
			String[] imagenes = getAssets().list("imagenes/" + categoria);
			
			// Comprueba si es ultima imagen
			if(numeroImagenActual < imagenes.length){
				// Le suma 1 al numero a la imagen actual para obtener el nombre de la proxima imagen
				numeroImagenActual++;
				
				this.nombreImagen = "imagenes/" + categoria + "/" + String.valueOf(numeroImagenActual) + ".jpg";
				this.columnas = columnas;
				this.filas = filas;
				this.categoria = categoria;
				
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						CortarImagen cortarImagen = new CortarImagen(PuzzleActivity.this, PuzzleActivity.this, PuzzleActivity.this.nombreImagen, PuzzleActivity.this.columnas, PuzzleActivity.this.filas);
						cortarImagen.execute();
					}
				};													
				
				runOnUiThread(runnable);
				
			} else
				mostrarMensaje(R.string.ultima_imagen);
			
		} catch (IOException e) {
			Toast.makeText(PuzzleActivity.this, getResources().getString(R.string.error_cargar_imagenes), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * RESULTADO_OK means the image was cut and the puzzle scene is loaded; RESULTADO_ERROR means
	 * the cut failed; any other value is ignored.
	 */
	@Override
	public void setResultadoCortarImagen(Integer result) {
		// columnas, filas, categoria and nombreImagen are the fields set just before the task was
		// started.
		switch(result){
			// Si no da ningun error
			case CortarImagen.RESULTADO_OK:
				SceneManager.getInstancia().cargarJuegoScene(columnas, filas, categoria, nombreImagen);
				break;
			// Si da error al cortar la imagen
			case CortarImagen.RESULTADO_ERROR:
				Toast.makeText(PuzzleActivity.this, R.string.error_cortar_imagen, Toast.LENGTH_SHORT).show();
				break;
		}
		
	}
	
	/**
	 * CLEAR_TOP means that if a RegistroActivity is already in the task, the activities above it
	 * are removed instead of stacking a new copy.
	 */
	public void cargarRegistros(){
    	Intent intent = new Intent(getApplicationContext(), RegistroActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent); 
    }

}
