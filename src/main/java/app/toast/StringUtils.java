/*
 * String helpers: converting Chinese numerals from one to thirty into Arabic digits inside a
 * sentence, a blank check, and two hex encoders, one in byte order and one reading bytes back to
 * front.
 */
package app.toast;

import android.text.TextUtils;

public final class StringUtils {

    public static String convertChineseNumerals(String sentence) {
        if (TextUtils.isEmpty(sentence)) {
            return sentence;
        }
        String res = sentence;
        // 先替换较长的组合，再替换单个数字
        res = res.replace("二十一", "21");
        res = res.replace("二十二", "22");
        res = res.replace("二十三", "23");
        res = res.replace("二十四", "24");
        res = res.replace("二十五", "25");
        res = res.replace("二十六", "26");
        res = res.replace("二十七", "27");
        res = res.replace("二十八", "28");
        res = res.replace("二十九", "29");
        // 二十 and 三十 are replaced after the 21 to 29 forms so that those are not split; if 十 went
        // first, 二十一 would turn into 二10一 and end as 2101.
        res = res.replace("二十", "20");
        res = res.replace("三十", "30");
        res = res.replace("十一", "11");
        res = res.replace("十二", "12");
        res = res.replace("十三", "13");
        res = res.replace("十四", "14");
        res = res.replace("十五", "15");
        res = res.replace("十六", "16");
        res = res.replace("十七", "17");
        res = res.replace("十八", "18");
        res = res.replace("十九", "19");
        res = res.replace("十", "10");
        // Single digits are replaced last, once every compound that contains them has already been
        // turned into digits.
        res = res.replace("一", "1");
        res = res.replace("四", "4");
        res = res.replace("五", "5");
        res = res.replace("六", "6");
        res = res.replace("七", "7");
        res = res.replace("八", "8");
        res = res.replace("九", "9");
        res = res.replace("二", "2");
        res = res.replace("三", "3");
        return res;
    }

    public static boolean isBlank(String content) {
        // trim removes leading and trailing characters up to U+0020, so a string of only spaces or
        // tabs counts as blank.
        return content == null || content.trim().length() == 0;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF undoes sign extension, so byte -1 gives ff rather than ffffffff. A
            // single digit such as a gets a leading 0, so every byte becomes exactly two
            // characters.
            String temp = Integer.toHexString(aByte & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            stringBuilder.append(temp);
        }
        return stringBuilder.toString();
    }

    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToHexReversed(byte[] data, int start, int len) {

        // Two characters per byte, so a len of 4 gives 8 characters.
        char[] out = new char[len << 1];
        // i walks from the last byte back to start, so bytes 12 34 come out as 3412.
        for (int i = start + len - 1, j = 0; i >= start; i--) {

            // The byte widens to a sign-extended int, and masking with 0xF0 keeps only its high
            // nibble; 0xAB gives a here and b from the low nibble below.
            out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = hexDigits[0x0F & data[i]];
        }
        return new String(out);
    }
}
