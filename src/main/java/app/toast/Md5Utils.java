/*
 * MD5 hashing of strings to lowercase hex, plus an iterated variant that feeds each hex digest
 * back in as the next input; empty or null content gives an empty string.
 */
package app.toast;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    public static String md5(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on that charset; the 16 hash bytes become 32 hex characters.
            byte[] hash = digest.digest(content.getBytes());
            return StringUtils.bytesToHex(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

    }

    public static String md5Iterated(String content, int times) {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            String result = md5(content);

            // With times 3, the content is hashed once here, twice more in the loop and once at
            // return, four rounds in all; times 0 or below still gives two rounds.
            for (int i = 0; i < times - 1; ++i) {
                result = md5(result);
            }
            return md5(result);
        }
    }
}
