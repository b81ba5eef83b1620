/*
 * Converts Chinese text to lowercase, toneless pinyin with pinyin4j, for sorting and grouping
 * contacts by initial. getStringPinYin walks the string one character at a time. Only the first
 * character is looked up in SURNAMES; a first character not found there, and every later
 * character, goes to getCharPinYin, which takes pinyin4j's first reading. A character with no
 * reading is appended unchanged. The output format is configured once in the constructor and
 * reused for every lookup.
 */
package com.app.bgm.ui.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音（pinyin4j），用于通讯录按首字母排序、分组：
 * new Cn2Spell().getStringPinYin("张三") → "zhangsan"。
 * 多音字取第一个读音；名字的第一个字按常见姓氏读音（如 曾 zeng、单 shan）。
 * 不是汉字的字符（字母、数字、符号）原样保留。
 */
public class Cn2Spell {

    /** 作姓氏时与 pinyin4j 第一个读音不同的常见姓 */
    private static final Map<Character, String> SURNAMES = new HashMap<>();

    static {
        SURNAMES.put('曾', "zeng");
        SURNAMES.put('单', "shan");
        SURNAMES.put('解', "xie");
        SURNAMES.put('仇', "qiu");
        SURNAMES.put('查', "zha");
        SURNAMES.put('区', "ou");
        SURNAMES.put('朴', "piao");
        SURNAMES.put('缪', "miao");
        SURNAMES.put('覃', "qin");
        SURNAMES.put('盖', "ge");
        SURNAMES.put('柏', "bai");
    }

    /**
     * Each Cn2Spell owns its own format, set up once by the constructor and reused by every
     * getCharPinYin call.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public Cn2Spell() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 整串的拼音（小写、无声调、ü 写作 v）
     */
    public String getStringPinYin(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // The surname table applies only at index 0, so "单" gives "shan" as the first
            // character but goes through pinyin4j anywhere else.
            String pinyin = i == 0 ? SURNAMES.get(c) : null;
            if (pinyin == null) {
                pinyin = getCharPinYin(c);
            }
            if (pinyin != null) {
                sb.append(pinyin);
            } else {
                // Letters, digits and symbols pass through as they are, so "Tom张" becomes "Tom"
                // followed by the pinyin of 张.
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 单个汉字的第一个读音，不是汉字时返回 null
     */
    private String getCharPinYin(char c) {
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // A null or empty result, or an empty first reading, counts as no reading, and null is
            // returned.
            if (pinyins != null && pinyins.length > 0 && pinyins[0] != null && pinyins[0].length() > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A bad format combination is only logged, and the character is then kept as it is by
            // the caller.
            e.printStackTrace();
        }
        return null;
    }
}
