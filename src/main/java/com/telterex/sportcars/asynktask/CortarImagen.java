/*
 * Cuts a bundled asset image into a grid of filas rows by columnas columns on a background thread,
 * then stores the pieces through ImagenDAO in place of any pieces stored earlier. onPreExecute
 * runs on the UI thread and shows a progress dialog that cannot be cancelled. doInBackground
 * decodes and slices the image. onPostExecute passes RESULTADO_OK or RESULTADO_ERROR to the
 * listener and then dismisses the dialog.
 */
package com.telterex.sportcars.asynktask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.TextView;

import com.telterex.sportcars.dao.ImagenDAO;
import com.telterex.sportcarstwo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CortarImagen extends AsyncTask<Void,Void,Integer>{
	public static final int RESULTADO_OK=0;
	public static final int RESULTADO_ERROR=1;
	
	private Context context=null;
	private ProgressDialog progressDialog=null;
	private CortarImagenListener listener=null;
	private String nombreImagen;
	private Integer columnas;
	private Integer filas;
			
	public CortarImagen(Context context,CortarImagenListener listener,String nombreImagen,Integer columnas,Integer filas){
		this.context=context;
		this.listener=listener;
		this.nombreImagen=nombreImagen;
		this.columnas=columnas;
		this.filas=filas;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		progressDialog=new ProgressDialog(context);
		
		progressDialog.show();
		// The custom layout must be set before the textview_cargando lookup below, because that
		// lookup searches this layout.
		progressDialog.setContentView(R.layout.progress_dialog);
		
		Typeface typeface=Typeface.createFromAsset(context.getAssets(),"font/Magnetob.ttf");
		TextView textViewCargando=(TextView)progressDialog.findViewById(R.id.textview_cargando);
		textViewCargando.setTypeface(typeface);
		
		// The back key cannot dismiss the dialog while the pieces are being built.
		progressDialog.setCancelable(false);
	}
	
	@Override
	protected Integer doInBackground(Void ... params) {
		// Stays RESULTADO_ERROR unless every step below finishes.
		int resultado=RESULTADO_ERROR;
		try{
			AssetManager assetManager=context.getAssets();
			InputStream inputStream=assetManager.open(nombreImagen);
			Bitmap bitmap=BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			List<Bitmap> chunkedImages=new ArrayList<Bitmap>(9);
		    Bitmap scaledBitmap=Bitmap.createScaledBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight(),true);
		    
		    int vOffset=0;
		    int hOffset=0;
		    // Integer division drops any remainder. A 1000x750 image with 3 columns and 2 rows
		    // gives 333x375 pieces, and the last pixel column ends up in no piece. Both counts
		    // must be above zero.
		    int chunkHeight=bitmap.getHeight()/filas;
		    int chunkWidth=bitmap.getWidth()/columnas;
		    
		    // Pieces are added row by row, left to right, so in a 2x2 grid the list order is
		    // top-left, top-right, bottom-left, bottom-right.
		    for(int y=0;y < filas;y++){
		        for(int x=0;x<columnas;x++){
		            Bitmap	bmp=Bitmap.createBitmap(scaledBitmap,hOffset,vOffset,chunkWidth,chunkHeight);
		            chunkedImages.add(bmp);
		            hOffset+=chunkWidth;
		        }
		        vOffset+=chunkHeight;
		        hOffset=0;
		    }
		    
		    ImagenDAO.getInstancia(context).guardar(chunkedImages);
		    
		    resultado=RESULTADO_OK;
		}catch(IOException e){
			e.printStackTrace();
		}
		
		return resultado;
	}
	
	@Override
	protected void onPostExecute(Integer resultado) {
		super.onPostExecute(resultado);
		// Runs on the UI thread, and the listener gets the result before the dialog closes.
		listener.setResultadoCortarImagen(resultado);
		cerrarProgressDialog();
	}
	
	public void cerrarProgressDialog(){
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
	
	public interface CortarImagenListener{
		public void setResultadoCortarImagen(Integer resultado);
	}
	
}
