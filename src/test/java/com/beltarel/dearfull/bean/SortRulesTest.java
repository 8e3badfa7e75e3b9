/*
 * Checks the sort rules used by the app's letter-grouped lists. CharacterParser.getSelling turns
 * Chinese characters into lowercase pinyin without tones and leaves other characters as they are.
 * The three pinyin comparators order entries by their sort letter, with "@" first, then the
 * letters A to Z, then "#" last.
 */
package com.beltarel.dearfull.bean;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SortRulesTest {

	@Test
	public void characterParserGivesTonelessPinyinAndKeepsOtherCharacters() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.getSelling("张三"));
		// The vowel ü is written as "v".
		assertEquals("lv", parser.getSelling("绿"));
		assertEquals("Tom", parser.getSelling("Tom"));
		// A first character outside A-Z is what the lists group under '#'.
		assertEquals("3hao", parser.getSelling("3号"));
		assertEquals("", parser.getSelling(""));
	}

	@Test
	public void pinyinComparatorPutsAtFirstLettersInOrderAndHashLast() {
		List<UserProfile> profiles = new ArrayList<UserProfile>();
		// The input is shuffled so the sort has to move "@" to the front and "#" past "Z".
		for (String letter : new String[] {"#", "Z", "@", "B", "A"}) {
			UserProfile profile = new UserProfile();
			profile.setSortletter(letter);
			profiles.add(profile);
		}
		Collections.sort(profiles, new PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (UserProfile profile : profiles) {
			order.append(profile.getSortletter());
		}
		assertEquals("@ABZ#", order.toString());
	}

	@Test
	public void anEntryComparesEqualToItselfUnderHashOrAt() {
		UserProfile profile = new UserProfile();
		profile.setSortletter("#");
		SickPart part = new SickPart();
		part.setSortletter("@");
		SickInfo info = new SickInfo();
		info.setSortletter("#");
		// Collections.sort expects an entry to compare equal to itself. The two special letters
		// are the cases checked, one each way across the three comparators.
		assertEquals(0, new PinyinComparator().compare(profile, profile));
		assertEquals(0, new SickPinyinComparator().compare(part, part));
		assertEquals(0, new SickInfoPinyinComparator().compare(info, info));
	}
}
