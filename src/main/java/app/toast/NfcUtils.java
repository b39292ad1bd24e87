/*
 * Turns the NFC tag carried in an Intent into a card number string. The tag ID bytes are read in
 * reverse order as hex, parsed as a number and printed with at least ten decimal digits. Any
 * failure yields null.
 */
package app.toast;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import androidx.annotation.Nullable;

import java.util.Locale;

import org.apache.log4j.Logger;

public class NfcUtils {
    private final static Logger logger = Logger.getLogger(NfcUtils.class.getSimpleName());

    @Nullable
    public static String readNfcTagId(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            logger.debug(">>>>nfc tag:" + tag.toString());
            if(tag == null){
                return null;
            }
            byte[] tagId = tag.getId();
            String cardNum=StringUtils.bytesToHexReversed(tagId,0,tagId.length);
            long decimalVal = Long.parseLong(cardNum, 16);
            // ID bytes 01 02 03 04 become hex 04030201, which is decimal 67305985 and is printed
            // as 0067305985. A reversed hex value above Long.MAX_VALUE makes parseLong throw,
            // which ends in the catch.
            return String.format(Locale.getDefault(), "%010d", decimalVal);
        } catch (Exception e) {
            logger.error(">>>>>resolveNfc:" + e);
            return null;
        }
    }
}
