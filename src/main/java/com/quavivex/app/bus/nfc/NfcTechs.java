/*
 * Prepares, at class load, static NFC tech lists and a tech-discovered intent filter for other
 * classes to read.
 */
package com.quavivex.app.bus.nfc;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NfcA;

import org.apache.log4j.Logger;

public class NfcTechs {
	private static final Logger log = Logger.getLogger(NfcTechs.class);

	public static String[][] techLists;
	public static IntentFilter[] filters;

	static {
		try {
			// The inner arrays are alternatives: a tag matches if it offers any one of these
			// techs.
			techLists = new String[][]{new String[]{NfcA.class.getName()},
					new String[]{MifareClassic.class.getName()},
					new String[]{MifareUltralight.class.getName()}};

			filters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED, "*/*")};
		} catch (IntentFilter.MalformedMimeTypeException e) {
			// If building the filter throws, techLists is already set but filters stays null.
			log.error(e.getMessage());
		}
	}
}
