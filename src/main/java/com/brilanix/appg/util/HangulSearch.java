package com.brilanix.appg.util;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import java.util.ArrayList;

/**
 * 한글 초성 검색할 때 사용하는 클래스
 */
public final class HangulSearch {
	private static final char[] INITIALS = {
		0x3131, // (ㄱ,기윽) 초성
		0x3132, // (ㄲ,쌍기윽) 초성
		0x3134, // (ㄴ,니은) 초성
		0x3137, // (ㄷ,디귿) 초성
		0x3138, // (ㄸ,쌍디귿) 초성
		0x3139, // (ㄹ,리을) 초성
		0x3141, // (ㅁ,미음) 초성
		0x3142, // (ㅂ,비읍) 초성
		0x3143, // (ㅃ,쌍비읍) 초성
		0x3145, // (ㅅ,시옷) 초성
		0x3146, // (ㅆ,쌍시옷) 초성
		0x3147, // (ㅇ,이응) 초성
		0x3148, // (ㅈ,지읒) 초성
		0x3149, // (ㅉ,쌍지읒) 초성
		0x314a, // (ㅊ,치읓) 초성
		0x314b, // (ㅋ,키읔) 초성
		0x314c, // (ㅌ,티읕) 초성
		0x314d, // (ㅍ,피읖) 초성
		0x314e  // (ㅎ,히읗) 초성
	};

	private static final char[] MEDIALS = {
		0x314f, // (ㅏ) 중성
		0x3150, // (ㅐ) 중성
		0x3151, // (ㅑ) 중성
		0x3152, // (ㅒ) 중성
		0x3153, // (ㅓ) 중성
		0x3154, // (ㅔ) 중성
		0x3155, // (ㅕ) 중성
		0x3156, // (ㅖ) 중성
		0x3157, // (ㅗ) 중성
		0x3158, // (ㅘ) 중성
		0x3159, // (ㅙ) 중성
		0x315a, // (ㅚ) 중성
		0x315b, // (ㅛ) 중성
		0x315c, // (ㅜ) 중성
		0x315d, // (ㅝ) 중성
		0x315e, // (ㅞ) 중성
		0x315f, // (ㅟ) 중성
		0x3160, // (ㅠ) 중성
		0x3161, // (ㅡ) 중성
		0x3162, // (ㅢ) 중성
		0x3163  // (ㅣ) 중성
	};

	private static final char[] FINALS = {
		0,
		0x3131, // (ㄱ,기윽) 종성
		0x3132, // (ㄲ,쌍기윽) 종성
		0x3133, // (ㄳ,기윽시옷) 종성 
		0x3134, // (ㄴ,니은) 종성
		0x3135, // (ㄵ,니은지읒) 종성
		0x3136, // (ㄶ,니은히읗) 종성
		0x3137, // (ㄷ,디귿) 종성
		0x3139, // (ㄹ,리을) 종성
		0x313a, // (ㄺ,리을기윽) 종성
		0x313b, // (ㄻ,리을미음) 종성
		0x313c, // (ㄼ,리을비읍) 종성
		0x313d, // (ㄽ,리을시옷) 종성
		0x313e, // (ㄾ,리을티읕) 종성
		0x313f, // (ㄿ,리을피읖) 종성
		0x3140, // (ㅀ,리을히읗) 종성
		0x3141, // (ㅁ,미음) 종성
		0x3142, // (ㅂ,비읍) 종성
		0x3144, // (ㅄ,비읍시옷) 종성
		0x3145, // (ㅅ,시옷) 종성
		0x3146, // (ㅆ,쌍시옷) 종성
		0x3147, // (ㅇ,이응) 종성
		0x3148, // (ㅈ,지읒) 종성
		0x314a, // (ㅊ,치읓) 종성
		0x314b, // (ㅋ,키읔) 종성
		0x314c, // (ㅌ,티읕) 종성
		0x314d, // (ㅍ,피읖) 종성
		0x314e  // (ㅎ,히읗) 종성
	};

	private static boolean isInitialJamo(char ch) {
		return INITIALS[0] <= ch && ch <= INITIALS[INITIALS.length - 1];
	}

	private static boolean isMedialJamo(char ch) {
		return MEDIALS[0] <= ch && ch <= MEDIALS[MEDIALS.length - 1];
	}

	private static char getInitial(char ch) {
		int initIdx = (ch - 0xac00) / (21 * 28);
		if (initIdx < 0) {
			if (isInitialJamo(ch)) {
				return ch;
			}
			return 0;
		}

		return INITIALS[initIdx];
	}

	public static String firstInitial(String str, String unknown) {
		if (str == null || str.length() <= 0) {
			return "";
		}
		char ch = str.charAt(0);
		if (isHangulChar(ch)) {
			return initialOrDefault(getInitial(ch), unknown);
		}
		if (isKana(ch)) {
			return initialOrDefault(normalizeKana(ch), unknown);
		}
		if ('A' <= ch && ch <= 'Z') {
			return String.valueOf(ch);
		}
		if ('a' <= ch && ch <= 'z') {
			return String.valueOf((char)(ch - 'a' + 'A'));
		}
		return unknown;
	}

	public static String initialSortKey(String str, String unknown) {
		if (str == null || str.length() <= 0) {
			return "";
		}
		char ch = str.charAt(0);
		if (isHangulChar(ch)) {
			return "2" + initialOrDefault(getInitial(ch), unknown);
		}
		if (isKana(ch)) {
			return "2" + initialOrDefault(normalizeKana(ch), unknown);
		}
		if ('A' <= ch && ch <= 'Z') {
			return "3" + String.valueOf(ch);
		}
		if ('a' <= ch && ch <= 'z') {
			return "3" + String.valueOf((char)(ch - 'a' + 'A'));
		}
		return "1" + unknown;
	}

	public static char toInitialJamo(char ch) {
		if (isHangulChar(ch)) {
			return getInitial(ch);
		}
		return ch;
	}

	private static char getMedial(char ch) {
		int medIdx = (ch - 0xac00) % (21 * 28) / 28;
		if (medIdx < 0) {
			if (isMedialJamo(ch)) {
				return ch;
			}
			return 0;
		}

		return MEDIALS[medIdx];
	}

	private static char getFinal(char ch) {
		int finIdx = (ch - 0xac00) % 28;
		if (finIdx < 0) {
			return 0;
		}

		return FINALS[finIdx];
	}

	private static boolean isHangulChar(char ch) {
		boolean isHangul = (0xAC00 <= ch && ch <= 0xD7A3);
		isHangul |= isInitialJamo(ch);
		isHangul |= isMedialJamo(ch);
		return isHangul;
	}

	private static char normalizeKana(char ch) {
		switch (ch) { // { 히라가나, 가타가나 } 순으로 정렬
		case 'ゎ': case 'わ': case 'ゐ': case 'ゑ': case 'を': case 'ん':
		case 'ヮ': case 'ワ': case 'ヰ': case 'ヱ': case 'ヲ': case 'ン': case 'ヴ': case 'ヵ': case 'ヶ':
			return 'わ';
		case 'ぁ': case 'あ': case 'ぃ': case 'い': case 'ぅ': case 'う': case 'ぇ': case 'え': case 'ぉ': case 'お':
		case 'ァ': case 'ア': case 'ィ': case 'イ': case 'ゥ': case 'ウ': case 'ェ': case 'エ': case 'ォ': case 'オ':
			return 'あ';
		case 'か': case 'が': case 'き': case 'ぎ': case 'く': case 'ぐ': case 'け': case 'げ': case 'こ': case 'ご':
		case 'カ': case 'ガ': case 'キ': case 'ギ': case 'ク': case 'グ': case 'ケ': case 'ゲ': case 'コ': case 'ゴ':
			return 'か';
		case 'さ': case 'ざ': case 'し': case 'じ': case 'す': case 'ず': case 'せ': case 'ぜ': case 'そ': case 'ぞ':
		case 'サ': case 'ザ': case 'シ': case 'ジ': case 'ス': case 'ズ': case 'セ': case 'ゼ': case 'ソ': case 'ゾ':
			return 'さ';
		case 'た': case 'だ': case 'ち': case 'ぢ': case 'っ': case 'つ': case 'づ': case 'て': case 'で': case 'と': case 'ど':
		case 'タ': case 'ダ': case 'チ': case 'ヂ': case 'ッ': case 'ツ': case 'ヅ': case 'テ': case 'デ': case 'ト': case 'ド':
			return 'た';
		case 'な': case 'に': case 'ぬ': case 'ね': case 'の':
		case 'ナ': case 'ニ': case 'ヌ': case 'ネ': case 'ノ':
			return 'な';
		case 'は': case 'ば': case 'ぱ': case 'ひ': case 'び': case 'ぴ': case 'ふ': case 'ぶ': case 'ぷ': case 'へ': case 'べ': case 'ぺ': case 'ほ': case 'ぼ': case 'ぽ':
		case 'ハ': case 'バ': case 'パ': case 'ヒ': case 'ビ': case 'ピ': case 'フ': case 'ブ': case 'プ': case 'ヘ': case 'ベ': case 'ペ': case 'ホ': case 'ボ': case 'ポ':
			return 'は';
		case 'ま': case 'み': case 'む': case 'め': case 'も':
		case 'マ': case 'ミ': case 'ム': case 'メ': case 'モ':
			return 'ま';
		case 'ゃ': case 'や': case 'ゅ': case 'ゆ': case 'ょ': case 'よ':
		case 'ャ': case 'ヤ': case 'ュ': case 'ユ': case 'ョ': case 'ヨ':
			return 'や';
		case 'ら': case 'り': case 'る': case 'れ': case 'ろ':
		case 'ラ': case 'リ': case 'ル': case 'レ': case 'ロ':
			return 'ら';
		default:
			return ch;
		}
	}

	private static boolean isKana(char ch) {
		return 0x3041 <= ch && ch <= 0x30F6;
	}

	private static String initialOrDefault(char ch, String defaultValue) {
		if (ch == 0) {
			return defaultValue;
		}
		if (!isHangulChar(ch) && !isKana(ch)) {
			return defaultValue;
		}
		return String.valueOf(ch);
	}

	private static boolean containsHangul(String contact, String key) {
		final int lastPosCon = contact.length() - key.length();
		final int keyLen = key.length();

		if (lastPosCon < 0) {
			return false;
		}
		
		for (int i = 0; i <= lastPosCon; ++i) {
			int j;
			for (j = 0; j < keyLen; ++j) {
				char conChar = contact.charAt(i + j);
				char key1 = key.charAt(j);
				
				// 일반 문자인 경우
				if (conChar == key1) {
					continue;
				}
				
				// 한글인 경우
				else if (isHangulChar(key1) && isHangulChar(conChar)) {
					boolean isSame = (getInitial(key1) == getInitial(conChar));
					if (getMedial(key1) != 0) {
						isSame &= (getMedial(key1) == getMedial(conChar));
					}
					if (getFinal(key1) != 0) {
						isSame &= (getFinal(key1) == getFinal(conChar));
					}
					
					if (isSame) {
						continue;
					}
				}

				break;
			}

			if (j == keyLen) { // 부분집합 발견 성공
				return true;
			}
		}
		
		return false;
	}

    public static ArrayList filterEntries(ArrayList entries, String key) {
		if (!TextUtil.isBlank(key)) {
			ArrayList temp = new ArrayList(entries.size());
            for (Person record : (ArrayList<Person>)entries) {
				if (containsHangul(record.name + " " + record.ssid, key)) {
					temp.add(record);
				}
			}
            entries = temp;
		}
		return entries;
	}

	public static ArrayList filterRecords(ArrayList records, String key) {
		if (!TextUtil.isBlank(key)) {
			ArrayList temp = new ArrayList(records.size());
			for (final Memo entry : (ArrayList<Memo>)records) {
				if (containsHangul(entry.name, key)) {
					temp.add(entry);
				}
			}
			records = temp;
		}
		return records;
	}
}
