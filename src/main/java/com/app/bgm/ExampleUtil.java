/*
 * Holds one static blank-string check; for example "  " trims to length zero and counts as empty.
 */
package com.app.bgm;

/**
 * 推送用的小工具
 */
public class ExampleUtil {

    /**
     * null、空串或只有空白都算空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
