/*
 * A singleton that inicializar fills: each picture becomes its own BitmapTexture, and the method
 * also builds three two-tile regions, the title font and four sounds, kept in fields that plain
 * getters return. The public getTextureRegion overloads still create textures after that, from an
 * asset path or a Bitmap, through the same opener-to-texture path. inicializar must run before any
 * loading or sound call, because all of them read activity and engine.
 */
package com.telterex.sportcars.managers;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.telterex.sportcars.activities.PuzzleActivity;
import com.telterex.sportcars.dao.PreferenciaDAO;
import com.telterex.sportcars.models.Medalla;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.adt.io.in.IInputStreamOpener;

/**
 * Loads the game's art (assets/gfx), the title font and the sounds (assets/mfx) once per
 * PuzzleActivity, and plays the sounds only while the sound setting is on.
 */
public class ResourceManager {
	private static ResourceManager instancia = null;
	
	// Single-tile art, named as its file in gfx/.
	private static final String[] TEXTURAS = {"presentacion", "menu", "play", "records", "popup", "paused", "great_job", "excellent", "game_over", "back", "reload", "next", "continue", "save", "cerrar", "oro", "plata", "bronce"};
	
	/**
	 * Null until inicializar; abrirAsset, crearTexture and iniciarSonido all read these.
	 */
	private PuzzleActivity activity = null;
	private Engine engine = null;
	
	/**
	 * Keyed by the names in TEXTURAS, so a name that is not in that array makes its getter return
	 * null.
	 */
	private Map<String, TextureRegion> texturas = new HashMap<String, TextureRegion>();
	// Two tiles each: sound off and on, and the buttons' normal and pressed states.
	private TiledTextureRegion tiledTextureRegionSonido;
	private TiledTextureRegion tiledTextureRegionPausar;
	private TiledTextureRegion tiledTextureRegionAyuda;
	
	private Font tituloNivelFont;
	
	private Sound sonidoClick;
	private Sound sonidoMovimiento;
	private Sound sonidoNivelTerminado;
	private Sound sonidoNivelPerdido;
	
	public static ResourceManager getInstancia() {
		if(instancia == null) {
			instancia = new ResourceManager();
		}
		return instancia;
	}
	
	/**
	 * activity and engine are assigned first because every loading helper below reads them. An
	 * IOException from the tiled art or a sound stops the method there and leaves the later fields
	 * unset, while an unreadable picture named in TEXTURAS is only stored as null.
	 */
	public void inicializar(PuzzleActivity activity, Engine engine, int cameraWidth, int cameraHeight) throws IOException {
		this.activity = activity;
		this.engine = engine;
		
		// For example, "great_job" is read from gfx/great_job.png and stored under "great_job".
		for(String textura : TEXTURAS) {
			texturas.put(textura, getTextureRegion("gfx/" + textura + ".png"));
		}
		// 2 columns by 1 row: the picture is cut into left and right halves of equal width, which
		// become tiles 0 and 1.
		tiledTextureRegionSonido = TextureRegionFactory.extractTiledFromTexture(crearTexture(abrirAsset("gfx/sonido.png")), 2, 1);
		tiledTextureRegionPausar = TextureRegionFactory.extractTiledFromTexture(crearTexture(abrirAsset("gfx/pausar.png")), 2, 1);
		tiledTextureRegionAyuda = TextureRegionFactory.extractTiledFromTexture(crearTexture(abrirAsset("gfx/ayuda.png")), 2, 1);
		
		// The glyphs go into a 256x256 texture at size 40, antialiased and white; load is needed
		// before the font can be drawn.
		tituloNivelFont = FontFactory.createFromAsset(engine.getFontManager(), engine.getTextureManager(), 256, 256, activity.getAssets(), "font/Magnetob.ttf", 40, true, Color.WHITE);
		tituloNivelFont.load();
		
		sonidoClick = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mfx/click.wav");
		sonidoMovimiento = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mfx/movimiento.wav");
		sonidoNivelTerminado = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mfx/terminado.wav");
		sonidoNivelPerdido = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mfx/perdido.wav");
	}
	
	private IInputStreamOpener abrirAsset(final String asset) {
		// Each call of open starts a new stream from the assets, so the texture can read the file
		// more than once.
		return new IInputStreamOpener() {
			@Override
			public InputStream open() throws IOException {
				return activity.getAssets().open(asset);
			}
		};
	}
	
	private BitmapTexture crearTexture(IInputStreamOpener inputStreamOpener) throws IOException {
		// load hands the texture to the engine's TextureManager at once, so callers never have to
		// load it themselves.
		BitmapTexture bitmapTexture = new BitmapTexture(engine.getTextureManager(), inputStreamOpener);
		bitmapTexture.load();
		return bitmapTexture;
	}
	
	/**
	 * The whole picture of an asset, e.g. "imagenes/Coral/1.jpg".
	 */
	public TextureRegion getTextureRegion(String asset) {
		return getTextureRegion(abrirAsset(asset));
	}
	
	/**
	 * A board piece, from the Bitmap that ImagenDAO read back.
	 */
	public TextureRegion getTextureRegion(final Bitmap bitmap) {
		return getTextureRegion(new IInputStreamOpener() {
			@Override
			public InputStream open() {
				// Each open encodes the Bitmap again as PNG, which is lossless so the quality of
				// 100 has no effect, and serves the bytes from memory.
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
				return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
			}
		});
	}
	
	/**
	 * Null if the picture cannot be read.
	 */
	private TextureRegion getTextureRegion(IInputStreamOpener inputStreamOpener) {
		try {
			// One texture per picture, with a region that covers all of it.
			return TextureRegionFactory.extractFromTexture(crearTexture(inputStreamOpener));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public TextureRegion getTextureRegionPresentacion() {
		return texturas.get("presentacion");
	}
	
	public TextureRegion getTextureRegionMenu() {
		return texturas.get("menu");
	}
	
	public TextureRegion getTextureRegionPlay() {
		return texturas.get("play");
	}
	
	public TextureRegion getTextureRegionRecords() {
		return texturas.get("records");
	}
	
	public TextureRegion getTextureRegionPopup() {
		return texturas.get("popup");
	}
	
	public TextureRegion getTextureRegionPaused() {
		return texturas.get("paused");
	}
	
	public TextureRegion getTextureRegionGreatJob() {
		return texturas.get("great_job");
	}
	
	public TextureRegion getTextureRegionExcellent() {
		return texturas.get("excellent");
	}
	
	public TextureRegion getTextureRegionGameOver() {
		return texturas.get("game_over");
	}
	
	public TextureRegion getTextureRegionBack() {
		return texturas.get("back");
	}
	
	public TextureRegion getTextureRegionReload() {
		return texturas.get("reload");
	}
	
	public TextureRegion getTextureRegionNext() {
		return texturas.get("next");
	}
	
	public TextureRegion getTextureRegionContinue() {
		return texturas.get("continue");
	}
	
	public TextureRegion getTextureRegionSave() {
		return texturas.get("save");
	}
	
	public TextureRegion getTextureRegionCerrar() {
		return texturas.get("cerrar");
	}
	
	/**
	 * Medal art for ORO, PLATA and BRONCE; NINGUNA has none.
	 */
	public TextureRegion getTextureRegionMedalla(Medalla medalla) {
		return texturas.get(medalla.name().toLowerCase(Locale.US));
	}
	
	public TiledTextureRegion getTiledTextureRegionSonido() {
		return tiledTextureRegionSonido;
	}
	
	public TiledTextureRegion getTiledTextureRegionPausar() {
		return tiledTextureRegionPausar;
	}
	
	public TiledTextureRegion getTiledTextureRegionAyuda() {
		return tiledTextureRegionAyuda;
	}
	
	public Font getTituloNivelFont() {
		return tituloNivelFont;
	}
	
	public void iniciarSonidoClick() {
		iniciarSonido(sonidoClick);
	}
	
	public void iniciarSonidoMovimiento() {
		iniciarSonido(sonidoMovimiento);
	}
	
	public void iniciarSonidoNivelTerminado() {
		iniciarSonido(sonidoNivelTerminado);
	}
	
	public void iniciarSonidoNivelPerdido() {
		iniciarSonido(sonidoNivelPerdido);
	}
	
	private void iniciarSonido(Sound sonido) {
		// The setting is read on every play, so switching the sound on or off takes effect with
		// the next sound.
		if(PreferenciaDAO.getInstancia(activity).getSonido()) {
			sonido.play();
		}
	}
}
