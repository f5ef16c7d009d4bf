package de.garnevex.diabControl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.garnevex.diabControl.model.UserConfig;

import java.util.Random;

import org.apache.commons.math.util.MathUtils;

public class Functions {

	public static void showMessagBox(Context context, String title, String msg) {

		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);

		alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	public static double roundDouble(double val, int nks) {
		// Rounds half up to nks decimals, so 2.5 becomes 3.0 at 0 places.
		return MathUtils.round(val, nks);
	}

	/**
	 * Gibt eine Zufallszahl < max und >= min zurück
	 * 
	 * @param min untere Grenze
	 * @param max obere Grenze exklusive
	 * 
	 * @return int zufallszahl
	 */
	public static int getRandom(Random random, int min, int max) {
		// max must be greater than min, or nextInt() throws; min 5, max 10 yields 5 to 9.
		int range = max - min;
		int r = random.nextInt(range);
		return r + min;
	}
	
	/**
	 * Round Blutzuckerwert in "Normal" Anzeigeform und return als Ganzzahl (mg/dl) oder mit Nachkommastellen (mmol/l)
	 * @param bzMgDl Blutzuckerwert gemessen in mg/dl als ganzzahl
	 * @param bzMmolL Blutzuckerwert gemessen in mmol/L
	 * @param masseinheitBz Maßeinheit, "1" = mg/dl
	 * @return gerundeter Wert
	 */
	public static Double getBzWert(int bzMgDl, double bzMmolL, String masseinheitBz) {

		Double bzWert = Double.valueOf(0);

		// Only "1" means mg/dl (whole numbers); any other value is shown as mmol/l with one
		// decimal. A value of 0 or less counts as missing and is replaced by the other unit's
		// value converted with the AppCore factor.
		if (masseinheitBz.equals("1")) {
			bzWert = Double.valueOf(bzMgDl);
			bzWert = roundDouble(bzWert, 0);
			if (bzWert <=0) {
				bzWert = roundDouble(bzMmolL / AppCore.FAKTOR_MMOLL2MGDL, 0);
			}
		}
		else {
			bzWert = roundDouble(bzMmolL, 1);
			if (bzWert <= 0) {
				bzWert = roundDouble(bzMgDl / AppCore.FAKTOR_MGDL2MMOLL, 1);
			}
		}
		return bzWert;
	}

	
	public static String getMassEinheitBz(Context context) {
		// The application context must be an AppCore, otherwise the cast throws.
		return ((AppCore) context.getApplicationContext()).getUserConfigValue(UserConfig.PARAM_BZ_MASSEINHEIT);
	}

	public static String getMassEinheitBz(AppCore appCore) {
		return appCore.getUserConfigValue(UserConfig.PARAM_BZ_MASSEINHEIT);
	}

	
}
