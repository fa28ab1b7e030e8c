/*
 * Maps text to a string of one-letter key codes, one per character, and uses those codes to filter
 * contact records as if the query were typed on a phone keypad. The constructor fills keyMap once.
 * filterItems converts the keyword with toKeypadKeys, picks a mode from its leading '#'
 * characters, and scans the list, caching each record's converted name in keyGroup and writing
 * match positions into idxName or idxSsid. clearKeyMap empties the shared table and belongs after
 * the last filter call.
 */
package com.brilanix.appg.util;

import com.brilanix.appg.data.ContactRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filters contact records by keypad key groups.
 * Handles Korean initial consonants, Japanese kana, ASCII letters and digits,
 * and ids prefixed with '#' or '##'.
 */
public final class KeypadSearchMatcher {

    /**
     * Raw map from Character to a one-letter String code; values are cast back to String on
     * lookup. Each code stands for one key, so all characters sharing a code count as the same
     * keystroke.
     */
    private HashMap keyMap;

    public KeypadSearchMatcher() {
        keyMap = new HashMap();
        // Key '0' and the characters listed after it share code A; each digit group includes its
        // digit, so a typed digit matches any name character on that key.
        keyMap.put('0', "A");
        keyMap.put('\u3147', "A");
        keyMap.put('\u3141', "A");
        keyMap.put('\u308e', "A");
        keyMap.put('\u308f', "A");
        keyMap.put('\u3090', "A");
        keyMap.put('\u3091', "A");
        keyMap.put('\u3092', "A");
        keyMap.put('\u3093', "A");
        keyMap.put('\u30ee', "A");
        keyMap.put('\u30ef', "A");
        keyMap.put('\u30f0', "A");
        keyMap.put('\u30f1', "A");
        keyMap.put('\u30f2', "A");
        keyMap.put('\u30f3', "A");
        keyMap.put('\u30f4', "A");
        keyMap.put('\u30f5', "A");
        keyMap.put('\u30f6', "A");
        // Key '1' has no ASCII letters; only the digit and the characters listed below it map to
        // B.
        keyMap.put('1', "B");
        keyMap.put('\u3041', "B");
        keyMap.put('\u3042', "B");
        keyMap.put('\u3043', "B");
        keyMap.put('\u3044', "B");
        keyMap.put('\u3045', "B");
        keyMap.put('\u3046', "B");
        keyMap.put('\u3047', "B");
        keyMap.put('\u3048', "B");
        keyMap.put('\u3049', "B");
        keyMap.put('\u304a', "B");
        keyMap.put('\u30a1', "B");
        keyMap.put('\u30a2', "B");
        keyMap.put('\u30a3', "B");
        keyMap.put('\u30a4', "B");
        keyMap.put('\u30a5', "B");
        keyMap.put('\u30a6', "B");
        keyMap.put('\u30a7', "B");
        keyMap.put('\u30a8', "B");
        keyMap.put('\u30a9', "B");
        keyMap.put('\u30aa', "B");
        // From '2' onward each digit sits with the ASCII letters of the same phone keypad key, in
        // both cases, so matching ignores ASCII case: typed '2' and the letters a, B or c all
        // yield C.
        keyMap.put('2', "C");
        keyMap.put('a', "C");
        keyMap.put('b', "C");
        keyMap.put('c', "C");
        keyMap.put('A', "C");
        keyMap.put('B', "C");
        keyMap.put('C', "C");
        keyMap.put('\u304b', "C");
        keyMap.put('\u304c', "C");
        keyMap.put('\u304d', "C");
        keyMap.put('\u304e', "C");
        keyMap.put('\u304f', "C");
        keyMap.put('\u3050', "C");
        keyMap.put('\u3051', "C");
        keyMap.put('\u3052', "C");
        keyMap.put('\u3053', "C");
        keyMap.put('\u3054', "C");
        keyMap.put('\u30ab', "C");
        keyMap.put('\u30ac', "C");
        keyMap.put('\u30ad', "C");
        keyMap.put('\u30ae', "C");
        keyMap.put('\u30af', "C");
        keyMap.put('\u30b0', "C");
        keyMap.put('\u30b1', "C");
        keyMap.put('\u30b2', "C");
        keyMap.put('\u30b3', "C");
        keyMap.put('\u30b4', "C");
        keyMap.put('3', "D");
        keyMap.put('d', "D");
        keyMap.put('e', "D");
        keyMap.put('f', "D");
        keyMap.put('D', "D");
        keyMap.put('E', "D");
        keyMap.put('F', "D");
        keyMap.put('\u3055', "D");
        keyMap.put('\u3056', "D");
        keyMap.put('\u3057', "D");
        keyMap.put('\u3058', "D");
        keyMap.put('\u3059', "D");
        keyMap.put('\u305a', "D");
        keyMap.put('\u305b', "D");
        keyMap.put('\u305c', "D");
        keyMap.put('\u305d', "D");
        keyMap.put('\u305e', "D");
        keyMap.put('\u30b5', "D");
        keyMap.put('\u30b6', "D");
        keyMap.put('\u30b7', "D");
        keyMap.put('\u30b8', "D");
        keyMap.put('\u30b9', "D");
        keyMap.put('\u30ba', "D");
        keyMap.put('\u30bb', "D");
        keyMap.put('\u30bc', "D");
        keyMap.put('\u30bd', "D");
        keyMap.put('\u30be', "D");
        keyMap.put('4', "E");
        keyMap.put('\u3131', "E");
        keyMap.put('\u3132', "E");
        keyMap.put('\u314b', "E");
        keyMap.put('g', "E");
        keyMap.put('h', "E");
        keyMap.put('i', "E");
        keyMap.put('G', "E");
        keyMap.put('H', "E");
        keyMap.put('I', "E");
        keyMap.put('\u305f', "E");
        keyMap.put('\u3060', "E");
        keyMap.put('\u3061', "E");
        keyMap.put('\u3062', "E");
        keyMap.put('\u3063', "E");
        keyMap.put('\u3064', "E");
        keyMap.put('\u3065', "E");
        keyMap.put('\u3066', "E");
        keyMap.put('\u3067', "E");
        keyMap.put('\u3068', "E");
        keyMap.put('\u3069', "E");
        keyMap.put('\u30bf', "E");
        keyMap.put('\u30c0', "E");
        keyMap.put('\u30c1', "E");
        keyMap.put('\u30c2', "E");
        keyMap.put('\u30c3', "E");
        keyMap.put('\u30c4', "E");
        keyMap.put('\u30c5', "E");
        keyMap.put('\u30c6', "E");
        keyMap.put('\u30c7', "E");
        keyMap.put('\u30c8', "E");
        keyMap.put('\u30c9', "E");
        keyMap.put('5', "F");
        keyMap.put('\u3134', "F");
        keyMap.put('\u3139', "F");
        keyMap.put('j', "F");
        keyMap.put('k', "F");
        keyMap.put('l', "F");
        keyMap.put('J', "F");
        keyMap.put('K', "F");
        keyMap.put('L', "F");
        keyMap.put('\u306a', "F");
        keyMap.put('\u306b', "F");
        keyMap.put('\u306c', "F");
        keyMap.put('\u306d', "F");
        keyMap.put('\u306e', "F");
        keyMap.put('\u30ca', "F");
        keyMap.put('\u30cb', "F");
        keyMap.put('\u30cc', "F");
        keyMap.put('\u30cd', "F");
        keyMap.put('\u30ce', "F");
        keyMap.put('6', "G");
        keyMap.put('\u3137', "G");
        keyMap.put('\u3138', "G");
        keyMap.put('\u314c', "G");
        keyMap.put('m', "G");
        keyMap.put('n', "G");
        keyMap.put('o', "G");
        keyMap.put('M', "G");
        keyMap.put('N', "G");
        keyMap.put('O', "G");
        keyMap.put('\u306f', "G");
        keyMap.put('\u3070', "G");
        keyMap.put('\u3071', "G");
        keyMap.put('\u3072', "G");
        keyMap.put('\u3073', "G");
        keyMap.put('\u3074', "G");
        keyMap.put('\u3075', "G");
        keyMap.put('\u3076', "G");
        keyMap.put('\u3077', "G");
        keyMap.put('\u3078', "G");
        keyMap.put('\u3079', "G");
        keyMap.put('\u307a', "G");
        keyMap.put('\u307b', "G");
        keyMap.put('\u307c', "G");
        keyMap.put('\u307d', "G");
        keyMap.put('\u30cf', "G");
        keyMap.put('\u30d0', "G");
        keyMap.put('\u30d1', "G");
        keyMap.put('\u30d2', "G");
        keyMap.put('\u30d3', "G");
        keyMap.put('\u30d4', "G");
        keyMap.put('\u30d5', "G");
        keyMap.put('\u30d6', "G");
        keyMap.put('\u30d7', "G");
        keyMap.put('\u30d8', "G");
        keyMap.put('\u30d9', "G");
        keyMap.put('\u30da', "G");
        keyMap.put('\u30db', "G");
        keyMap.put('\u30dc', "G");
        keyMap.put('\u30dd', "G");
        // Key '7' carries four letters, p to s, as '9' does with w to z; a name containing q gives
        // H just like a typed '7'.
        keyMap.put('7', "H");
        keyMap.put('\u3142', "H");
        keyMap.put('\u3143', "H");
        keyMap.put('\u314d', "H");
        keyMap.put('q', "H");
        keyMap.put('p', "H");
        keyMap.put('r', "H");
        keyMap.put('s', "H");
        keyMap.put('Q', "H");
        keyMap.put('P', "H");
        keyMap.put('R', "H");
        keyMap.put('S', "H");
        keyMap.put('\u307e', "H");
        keyMap.put('\u307f', "H");
        keyMap.put('\u3080', "H");
        keyMap.put('\u3081', "H");
        keyMap.put('\u3082', "H");
        keyMap.put('\u30de', "H");
        keyMap.put('\u30df', "H");
        keyMap.put('\u30e0', "H");
        keyMap.put('\u30e1', "H");
        keyMap.put('\u30e2', "H");
        keyMap.put('8', "J");
        keyMap.put('\u3145', "J");
        keyMap.put('\u3146', "J");
        keyMap.put('\u314e', "J");
        keyMap.put('t', "J");
        keyMap.put('u', "J");
        keyMap.put('v', "J");
        keyMap.put('T', "J");
        keyMap.put('U', "J");
        keyMap.put('V', "J");
        keyMap.put('\u3083', "J");
        keyMap.put('\u3084', "J");
        keyMap.put('\u3085', "J");
        keyMap.put('\u3086', "J");
        keyMap.put('\u3087', "J");
        keyMap.put('\u3088', "J");
        keyMap.put('\u30e3', "J");
        keyMap.put('\u30e4', "J");
        keyMap.put('\u30e5', "J");
        keyMap.put('\u30e6', "J");
        keyMap.put('\u30e7', "J");
        keyMap.put('\u30e8', "J");
        keyMap.put('9', "K");
        keyMap.put('\u3148', "K");
        keyMap.put('\u3149', "K");
        keyMap.put('\u314a', "K");
        keyMap.put('w', "K");
        keyMap.put('x', "K");
        keyMap.put('y', "K");
        keyMap.put('z', "K");
        keyMap.put('W', "K");
        keyMap.put('X', "K");
        keyMap.put('Y', "K");
        keyMap.put('Z', "K");
        keyMap.put('\u3089', "K");
        keyMap.put('\u308a', "K");
        keyMap.put('\u308b', "K");
        keyMap.put('\u308c', "K");
        keyMap.put('\u308d', "K");
        keyMap.put('\u30e9', "K");
        keyMap.put('\u30ea', "K");
        keyMap.put('\u30eb', "K");
        keyMap.put('\u30ec', "K");
        keyMap.put('\u30ed', "K");

        // Special keys
        keyMap.put('*', "L");
        // '#' has its own code M; filterItems separately checks a leading '#' in the raw keyword
        // to choose the id search modes.
        keyMap.put('#', "M");

        // Fallback for characters without a key
        keyMap.put('\0', "N");
    }

    /**
     * Returns a new list of matching records in input order. The list passed in is not changed,
     * but each record's idx fields and possibly keyGroup are written. keyword must be non-empty,
     * since its first character is read unguarded, and every record needs a non-null ssid; records
     * without a cached keyGroup also need a non-null name.
     */
    public final ArrayList filterItems(String keyword, ArrayList items) {
        ArrayList matched = new ArrayList();

        // keyconv is the keyword in key codes; in the default mode it is searched for inside each
        // record's converted name.
        String keyconv = toKeypadKeys(keyword);
        char qc = keyword.charAt(0);
        int searchType;
        if (qc == '#') {
            // Mode 2 is a single leading '#', as in "#12", and a lone "#" also lands here; mode 4
            // is two, as in "##12". Anything else is mode 1, name search by key codes.
            searchType = (keyword.length() <= 1 || keyword.charAt(1) != '#') ? 2 : 4;
        } else {
            searchType = 1;
        }

        for (int i = 0; i < items.size(); i++) {
            ContactRecord item = (ContactRecord) items.get(i);
            // Both positions are reset on every record, matched or not, so indexes from a previous
            // search never survive; -1 means no match in that field.
            item.idxName = -1;
            item.idxSsid = -1;
            String ssid = item.ssid;
            if (searchType == 2) {
                int p;
                // Mode 2 considers only ids starting with exactly one '#': keyword "#12" matches
                // id "#123" at 0 and "#9#12" at 2, but no id starting with "##".
                if (ssid.indexOf("#") == 0 && !ssid.startsWith("##")
                        && (p = ssid.indexOf(keyword)) >= 0) {
                    item.idxSsid = p;
                    matched.add(item);
                }
            } else if (searchType == 4) {
                // Mode 4 takes only ids starting with "##" in which the whole keyword, its "##"
                // included, appears.
                if (ssid.startsWith("##")) {
                    int p = ssid.indexOf(keyword);
                    if (p >= 0) {
                        item.idxSsid = p;
                        matched.add(item);
                    }
                }
            } else {
                String keyGroup = item.keyGroup;
                // The converted name is cached on the record, so later searches skip toKeypadKeys;
                // a record whose name changes keeps its old keyGroup until that field is reset to
                // a value TextUtil.isBlank accepts.
                if (TextUtil.isBlank(keyGroup)) {
                    keyGroup = toKeypadKeys(item.name);
                    item.keyGroup = keyGroup;
                }
                // Substring match on codes, so the keyword can hit the middle of a name: codes
                // "CD" match a name coded "GCDE" at index 1, which is stored in idxName.
                int p = keyGroup.indexOf(keyconv);
                // A name hit wins. Otherwise keywords of three or more characters are searched as
                // plain text in the id, so one or two typed keys can match names only; a hit there
                // stores its position in idxSsid.
                if (p >= 0) {
                    item.idxName = p;
                    matched.add(item);
                } else if (keyword.length() >= 3 && searchType != 4
                        && (p = ssid.indexOf(keyword)) >= 0) {
                    item.idxSsid = p;
                    matched.add(item);
                }
            }
        }

        return matched;
    }

    /**
     * Appends one code per input character, so while the table is filled the result has the same
     * length as value and its indexes line up with character positions; a name whose characters
     * map to E, C and J becomes "ECJ".
     */
    private String toKeypadKeys(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            // Each character first goes through HangulSearch.toInitialJamo, and only that result
            // is used as the key, so map entries must match what that call returns.
            String key = (String) keyMap.get(HangulSearch.toInitialJamo(value
                    .charAt(i)));
            // Characters with no entry fall back to the '\0' entry, N, so two different unmapped
            // characters compare as the same key.
            if (key == null) {
                key = (String) keyMap.get('\0');
            }
            sb.append(key);
        }
        return sb.toString();
    }

    /**
     * Empties the shared table in place; toKeypadKeys then finds no code, not even the fallback,
     * so no filtering should run on this instance afterwards.
     */
    public final void clearKeyMap() {
        if (keyMap != null) {
            keyMap.clear();
        }
    }
}
