/*
 * Gives a one-character key for a string through pinyin4j: the lower-case, toneless pinyin initial
 * of its first character, or that character itself.
 */
package com.brarilio.patient.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Chinese2Pin {

    /**
     * The first letter of the pinyin of the first character (lower case), or that character
     * itself when it is not Chinese.
     */
    public static String getFirstLetter(String str) {
        // Null or empty input yields "", so callers get a key without checking first.
        if (str == null || str.isEmpty()) {
            return "";
        }
        char c = str.charAt(0);
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // A character can have several readings, and only the first reading's first letter is
            // used, e.g. a reading "kang" gives "k"; a null array falls through to the character
            // itself.
            if (pinyin != null && pinyin.length > 0) {
                return pinyin[0].substring(0, 1);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        // Reached for characters without a pinyin reading and when the format is rejected; "Abc"
        // gives "A", with its case unchanged.
        return String.valueOf(c);
    }
}
