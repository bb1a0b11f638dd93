/*
 * Converts text to toneless lowercase pinyin through one shared pinyin4j output format, taking the
 * first reading of each character and copying any character without a reading as it stands.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音的类：每个汉字取第一个读音，小写、不带声调，如"王健"得到"wangjian"；其他字符原样保留
 */
public class CharacterParser {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares mFormat.
     */
    private static CharacterParser sInstance = new CharacterParser();

    private HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V the letter ü is written as v, so the spelling stays plain ASCII letters.
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * Walks the string one char at a time, so "A王" gives "Awang"; a null argument throws at
     * chinese.length().
     */
    public String getSpelling(String chinese) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            // Stays null when the format throws or the char has no pinyin reading, which sends it
            // to the copy branch below.
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading is kept, so a character with several readings always
                // spells the same way regardless of context.
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
