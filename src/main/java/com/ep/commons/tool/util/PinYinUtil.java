/*
 * Turns text into pinyin initials, so 研发部 becomes yfb.
 */
package com.ep.commons.tool.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinYinUtil {

	/**
	 * 汉字取拼音首字母, 其他字符不变
	 */
	public static String getFirstSpell(String text) {
		StringBuilder spell = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			// Characters without a Han reading give null and stay unchanged; characters with
			// several readings use the first.
			spell.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
		}
		return spell.toString();
	}
}
