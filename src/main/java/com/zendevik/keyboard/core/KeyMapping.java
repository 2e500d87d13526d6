/*
 * Maps the letters a to z to short strings. parseOverrides starts from a fixed default table and
 * applies an override string on top. formatOverrides writes a map back as letter=value pairs, for
 * every letter that the map or the defaults hold. symbols is a fixed list of digits and
 * punctuation characters.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import app.settings.SortComparator;
import kotlin.ranges.CharProgressionIterator;
import kotlin.ranges.CharProgression;
import kotlin.ranges.CharRange;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class KeyMapping {
    public static final List symbols = CoreUtilKt.listOf(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "@", "#", "$", "%", "&", "-", "+", "(", ")", "*", "\"", "'", ":", ";", "!", "?", "_", "=", "/", "\\", "|", "<", ">", "[", "]", "{", "}", "~", "^", "`", "€", "£", "¥", "¢", "°", "•", "…", "×", "÷", "±", "¿", "¡", "§", "©", "®", "™", "✓", "♥"});

    public static HashMap parseOverrides(String s) {
        HashMap hashMap = new HashMap<>();
        int i = 0;
        // Default "letter=symbol" pairs.
        for (String pair : (List<String>) StringsKt.split("q=1,w=2,e=3,r=4,t=5,y=6,u=7,i=8,o=9,p=0,a=@,s=#,d=$,f=%,g=&,h=-,j=+,k=(,l=),z=*,x=\",c=',v=:,b=;,n=!,m=?", new char[]{','}, false, 0)) {
            // Each default entry is one letter, then '=', then the value, so charAt(0) is the key
            // and substring(2) is the value.
            hashMap.put(Character.valueOf(pair.charAt(0)), pair.substring(2));
        }
        // When s is null, or StringsKt.isBlank returns true for it, the defaults are returned unchanged.
        if (s != null && !StringsKt.isBlank(s)) {
            while (i < s.length()) {
                char lowerCase = Character.toLowerCase(s.charAt(i));
                // Keys are lowercased first, so "Q=1" overrides q. Any character that is not a
                // letter followed by '=' is skipped one position at a time.
                if (97 <= lowerCase && lowerCase < 123) {
                    int next = i + 1;
                    if (next < s.length() && s.charAt(next) == '=') {
                        int end = i + 2;
                        StringBuilder sb = new StringBuilder();
                        // The first value character is taken as-is, so ',' itself can be a value.
                        if (end < s.length()) {
                            sb.append(s.charAt(end));
                            end = i + 3;
                        }
                        for (; end < s.length() && s.charAt(end) != ','; end++) {
                            sb.append(s.charAt(end));
                        }
                        String value = StringsKt.trim(sb.toString()).toString();
                        // A value of one to four characters replaces the entry, and a later pair
                        // for the same letter overwrites an earlier one. A value that ends up
                        // empty removes the letter, even one that had a default. A value longer
                        // than four is ignored, so the previous entry stays.
                        if (value.length() > 0 && value.length() <= 4) {
                            hashMap.put(Character.valueOf(lowerCase), value);
                        } else if (value.length() == 0) {
                            hashMap.remove(Character.valueOf(lowerCase));
                        }
                        // Scanning resumes after the comma that ended the value, so the next pair
                        // starts at its letter.
                        i = end + 1;
                        continue;
                    }
                }
                i++;
            }
        }
        return hashMap;
    }

    public static String formatOverrides(HashMap map) {
        CharProgression letters = new CharRange('a', 'z');
        ArrayList list = new ArrayList<>();
        Iterator iterator = letters.iterator();
        while (true) {
            CharProgressionIterator letterIterator = (CharProgressionIterator) iterator;
            if (!letterIterator.hasNext()) {
                return CollectionsKt.joinToString(CollectionsKt.sortedWith(list, new SortComparator(26)), ",", "", "", -1, "...", new MultiLambda(1, map));
            }
            Object boxed = letterIterator.next();
            char letter = (Character) boxed;
            // Keep letters that have a mapping in the map or in the defaults.
            if (!map.containsKey(letter)
                    && !StringsKt.contains("q=1,w=2,e=3,r=4,t=5,y=6,u=7,i=8,o=9,p=0,a=@,s=#,d=$,f=%,g=&,h=-,j=+,k=(,l=),z=*,x=\",c=',v=:,b=;,n=!,m=?", letter + "=", false)) {
                continue;
            }
            list.add(boxed);
        }
    }
}
