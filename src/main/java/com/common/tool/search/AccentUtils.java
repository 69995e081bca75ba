/*
 * Removes diacritics from text: NFD decomposition splits accented letters into a base letter plus
 * combining marks, two specific code points are swapped for 'L' and 'l', and every run of
 * combining marks is then deleted.
 */
package com.common.tool.search;

import java.text.Normalizer;
import java.util.regex.Pattern;

public final class AccentUtils {
    private static final Pattern DIACRITICS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    
    public static String removeAccents(String text) {
    	StringBuilder b = new StringBuilder(Normalizer.normalize(text, Normalizer.Form.NFD));
    	for (int i = 0; i < b.length(); i++) {
    		// Deleting and inserting at the same index keeps the builder's length unchanged, so
    		// the loop index stays valid.
    		if (b.charAt(i) == 321) {
    			b.deleteCharAt(i);
    			b.insert(i, 'L');
    		} else if (b.charAt(i) == 322) {
    			b.deleteCharAt(i);
    			b.insert(i, 'l');
    		}
    	}
    	return DIACRITICS_PATTERN.matcher(b).replaceAll("");
    }
}
