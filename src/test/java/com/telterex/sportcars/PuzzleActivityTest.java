/*
 * Starts PuzzleActivity without extras to check start-up: it fills the records table, shows the
 * presentation for four seconds before the menu, and at the fifth start shows ValoracionDialog,
 * whose positive button opens the store page by market link or, when no activity takes that link,
 * by web link.
 */
package com.telterex.sportcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.telterex.sportcars.activities.PuzzleActivity;
import com.telterex.sportcars.dao.RegistroDAO;
import com.telterex.sportcars.dao.ValoracionDAO;
import com.telterex.sportcars.dialog.ValoracionDialog;
import com.telterex.sportcars.managers.ResourceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

	@Before
	public void setUp() throws Exception {
		Ayudas.reiniciar();
	}

	@Test
	public void startCountsThePicturesAndShowsTheMenuAfterFourSeconds() {
		PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class).setup().get();

		Cursor cursor = RegistroDAO.getInstancia(activity).getRegistros();
		// Six rows, one per size from 2x2 to 7x7; each total is 5, the three Coral and two Indigo
		// pictures the selection tests list.
		assertEquals(6, cursor.getCount());
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			assertEquals(5, cursor.getInt(4));
		}
		assertTrue(Ayudas.muestra(activity.getEngine().getScene(), ResourceManager.getInstancia().getTextureRegionPresentacion()));

		// The presentation is still shown at 3.9 s and replaced by the menu by 4.1 s.
		Ayudas.esperar(3.9);
		assertTrue(Ayudas.muestra(activity.getEngine().getScene(), ResourceManager.getInstancia().getTextureRegionPresentacion()));
		Ayudas.esperar(0.2);
		assertTrue(Ayudas.muestra(activity.getEngine().getScene(), ResourceManager.getInstancia().getTextureRegionMenu()));
		// Below five starts the count is only raised.
		assertEquals(2, ValoracionDAO.getInstancia(activity).getValoracion());
	}

	@Test
	public void atTheFifthStartTheRatingDialogOpensTheMarketPageOnceOrElseTheWebPage() {
		assertEquals("market://details?id=com.telterex.sportcarstwo", valorarAlQuintoInicio());
		// After the dialog the stored count has moved on to 6.
		assertEquals(6, ValoracionDAO.getInstancia(null).getValoracion());

		// Without a market app the web store page opens.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.telterex.sportcarstwo"));
		// Only the web intent gets a resolver, and checkActivities(true) makes Robolectric throw
		// when a started intent has no match, so the market intent fails and the web one is used.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals(web.getDataString(), valorarAlQuintoInicio());
	}

	private String valorarAlQuintoInicio() {
		// The count is set to 5 before the activity is built, so this start is the fifth.
		ValoracionDAO.getInstancia(RuntimeEnvironment.getApplication()).setValoracion(5);
		PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class).setup().get();
		Ayudas.esperar(4.1);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof ValoracionDialog && dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ayudas.esperar(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
}
