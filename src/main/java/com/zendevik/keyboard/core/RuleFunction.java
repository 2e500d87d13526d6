/*
 * Bundles thirty one-argument functions in one class: each public constant is an instance with its
 * own ruleKind, and invoke switches on that kind, casts the argument to the type that kind
 * expects, and then either handles it inline or hands it to matchesText, joinEntry or
 * normalizeToken, which switch on the same kind again. An argument of the wrong type fails with
 * ClassCastException at the cast. The class adds no state beyond ruleKind, so the shared constants
 * can be reused freely. Kind 14 relies on kind 13 to render each element of its list.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import app.settings.Utils;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import app.common.Triple;
import app.common.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

// Several one-argument functions sharing one class; ruleKind selects the body.
public final class RuleFunction extends Lambda implements Function1 {
	
	public final static RuleFunction lowercaseNormalized = new RuleFunction(0);
	
	public final static RuleFunction negatedFlag = new RuleFunction(1);
	
	public final static RuleFunction lowercaseKeyed = new RuleFunction(2);
	
	public final static RuleFunction lowercaseDefault = new RuleFunction(3);
	
	public final static RuleFunction lowercaseTrimmed = new RuleFunction(4);
	
	public final static RuleFunction formatPair = new RuleFunction(5);
	
	public final static RuleFunction textOfBlock = new RuleFunction(6);
	
	public final static RuleFunction startsWithS = new RuleFunction(7);
	
	public final static RuleFunction shortWord = new RuleFunction(8);
	
	public final static RuleFunction blockText = new RuleFunction(9);
	
	public final static RuleFunction lowercaseChar = new RuleFunction(10);
	
	public final static RuleFunction hexByte = new RuleFunction(11);
	
	public final static RuleFunction statsSummary = new RuleFunction(12);
	
	/**
	 * Kind 14 passes this instance to d.n_2.y1, so any element it receives there must be a
	 * KeySpec (LayoutPlan.serialize hands it a row's keys) or the cast in invoke fails.
	 */
	public final static RuleFunction entryKeyJoin = new RuleFunction(13);
	
	public final static RuleFunction entryPairJoin = new RuleFunction(14);
	
	public final static RuleFunction pairJoin = new RuleFunction(15);
	
	public final static RuleFunction matchedText = new RuleFunction(16);
	
	public final static RuleFunction wordChar = new RuleFunction(17);
	
	public final static RuleFunction rawToken = new RuleFunction(18);
	
	public final static RuleFunction firstOfPair = new RuleFunction(19);
	
	public final static RuleFunction uppercaseText = new RuleFunction(20);
	
	public final static RuleFunction lowercaseWord = new RuleFunction(21);
	
	public final static RuleFunction lowercaseAll = new RuleFunction(22);
	
	public final static RuleFunction lowercaseSlash = new RuleFunction(23);
	
	public final static RuleFunction lowercaseSpan = new RuleFunction(24);
	
	public final static RuleFunction lowercaseMatch = new RuleFunction(25);
	
	public final static RuleFunction lowercaseEach = new RuleFunction(26);
	
	public final static RuleFunction lowercaseEntry = new RuleFunction(27);
	
	public final static RuleFunction lowercaseItem = new RuleFunction(28);
	
	public final static RuleFunction lowercaseCase = new RuleFunction(29);
	
	/**
	 * Selects the body in invoke and in each helper method; values outside 0 to 29 fall to each
	 * switch's default branch.
	 */
	public final int ruleKind;
	
	public RuleFunction(int kind) {
		super(1);
		ruleKind = kind;
	}
	
	/**
	 * Boolean test for kinds 7, 8 and 16: kind 7 accepts every string, kind 8 accepts strings
	 * shorter than four chars ("cat" yes, "cats" no), and other kinds defer to q.p_2.p1 with "S ".
	 */
	public final Boolean matchesText(String it) {
		switch (ruleKind) {
			case 7:
				CoreUtilKt.checkParameterNotNull(it, "it");
				return true;
			case 8:
				CoreUtilKt.checkParameterNotNull(it, "it");
				return it.length() < 4;
			default:
				CoreUtilKt.checkParameterNotNull(it, "it");
				return StringsKt.startsWith(it, "S ", false);
		}
	}
	
	/**
	 * Kind 14 expects a String key with a List value; every other kind expects a CharSequence key
	 * and value.
	 */
	public final CharSequence joinEntry(Map.Entry entry) {
		switch (ruleKind) {
			case 14: {
				CoreUtilKt.checkParameterNotNull(entry, "<name for destructuring parameter 0>");
				String key = (String) entry.getKey();
				List value = (List) entry.getValue();
				CoreUtilKt.checkNotNull(value);
				// The List value goes to d.n_2.y1 with "," and entryKeyJoin, and that result is
				// handed to a.j_2.g with the key and ":".
				return Utils.concat(key, ":", CollectionsKt.joinToString(value, ",", "", "", -1, "...", entryKeyJoin));
			}
			default: {
				CoreUtilKt.checkParameterNotNull(entry, "it");
				CharSequence key = (CharSequence)entry.getKey();
				// Removes every "|", ">", ";", "=" and newline from both key and value before
				// joining them with ">", so the output holds exactly one ">"; key "a=b" with value
				// "c|d" gives "ab>cd".
				Pattern keyPattern = Pattern.compile("[|>;=\n]");
				CoreUtilKt.checkNotNullExpr(keyPattern, "compile(...)");
				CoreUtilKt.checkParameterNotNull(key, "input");
				String cleanKey = keyPattern.matcher(key).replaceAll("");
				CoreUtilKt.checkNotNullExpr(cleanKey, "replaceAll(...)");
				CharSequence value = (CharSequence)entry.getValue();
				Pattern valuePattern = Pattern.compile("[|>;=\n]");
				CoreUtilKt.checkNotNullExpr(valuePattern, "compile(...)");
				CoreUtilKt.checkParameterNotNull(value, "input");
				String cleanValue = valuePattern.matcher(value).replaceAll("");
				CoreUtilKt.checkNotNullExpr(cleanValue, "replaceAll(...)");
				StringBuilder builder = new StringBuilder();
				builder.append(cleanKey);
				builder.append(">");
				builder.append(cleanValue);
				return builder.toString();
			}
		}
	}
	
	/**
	 * Kind 18 returns c() unchanged and kind 0 goes through a.j_2.i; every other kind lowercases
	 * with Locale.ROOT, so the result never depends on the device locale (no Turkish dotless "ı").
	 */
	public final String normalizeToken(MatchResult it) {
		switch (ruleKind) {
			case 0:
				CoreUtilKt.checkParameterNotNull(it, "it");
				return Utils.lowerReplace(it.getValue(), Locale.ROOT, "toLowerCase(...)", '’', '\'');
			case 2: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			case 3: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			case 4: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			case 10: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			case 18:
				CoreUtilKt.checkParameterNotNull(it, "it");
				return it.getValue();
			case 21: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			case 22: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			case 23: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			case 24: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			case 25: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			case 26: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			case 27: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
			default: {
				CoreUtilKt.checkParameterNotNull(it, "it");
				String lower = it.getValue().toLowerCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
				return lower;
			}
		}
	}
	
	@Override
	public final Object invoke(Object arg) {
		int kind = this.ruleKind;
		boolean accepted = true;
		switch (kind) {
			case 0:
				return normalizeToken((MatchResult) arg);
			case 1: {
				Clip clip = (Clip) arg;
				CoreUtilKt.checkParameterNotNull(clip, "it");
				return !clip.pinned;
			}
			case 2:
				return normalizeToken((MatchResult) arg);
			case 3:
				return normalizeToken((MatchResult) arg);
			case 4:
				return normalizeToken((MatchResult) arg);
			case 5: {
				Object[] formatArgs = new Object[1];
				Triple triple = (Triple) arg;
				CoreUtilKt.checkParameterNotNull(triple, "it");
				// The leading parts are escaped so only the number is formatted.
				String pattern = String.valueOf(triple.first).replace("%", "%%") + "/" + String.valueOf(triple.second).replace("%", "%%") + "/%.2f";
				// The only format argument is triple.third, which must suit %.2f; a "x", b "50%", c
				// 1.234 gives "x/50%/1.23" where "." is the decimal mark, since String.format uses
				// the default locale.
				formatArgs[0] = triple.third;
				String formatted = String.format(pattern, Arrays.copyOf(formatArgs, 1));
				CoreUtilKt.checkNotNullExpr(formatted, "format(...)");
				return formatted;
			}
			case 6: {
				MatchResult match = (MatchResult) arg;
				IntRange range;
				// Both branches call match.getRange(), so kinds 6 and 9 both return the match's span
				// object itself; TokenHeuristics reads its getFirst() and getLast() as first and last char index.
				switch (kind) {
					case 6:
						CoreUtilKt.checkParameterNotNull(match, "it");
						range = match.getRange();
						break;
					default:
						CoreUtilKt.checkParameterNotNull(match, "it");
						range = match.getRange();
						break;
				}
				return range;
			}
			case 7:
				return matchesText((String) arg);
			case 8:
				return matchesText((String) arg);
			case 9: {
				MatchResult match = (MatchResult) arg;
				IntRange range;
				switch (kind) {
					case 6:
						CoreUtilKt.checkParameterNotNull(match, "it");
						range = match.getRange();
						break;
					default:
						CoreUtilKt.checkParameterNotNull(match, "it");
						range = match.getRange();
						break;
				}
				return range;
			}
			case 10:
				return normalizeToken((MatchResult) arg);
			case 11: {
				// byteValue keeps only the low eight bits, and %02x prints a negative byte
				// unsigned: 255 gives "ff", 10 gives "0a", 300 gives "2c".
				String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) arg).byteValue())}, 1));
				CoreUtilKt.checkNotNullExpr(hex, "format(...)");
				return hex;
			}
			case 12: {
				SampleSummary summary = (SampleSummary) arg;
				CoreUtilKt.checkParameterNotNull(summary, "it");
				// Produces one line such as "k: n=5 · median 120 ms · p90 180 ms · max 240 ms"
				// from the SampleSummary fields.
				return summary.kind + ": n=" + summary.count + " · median " + summary.median + " ms · p90 " + summary.p90
						+ " ms · max " + summary.max + " ms";
			}
			case 13: {
				KeySpec record = (KeySpec) arg;
				CoreUtilKt.checkParameterNotNull(record, "it");
				// Joins the key's id, width and x with "@", e.g. "a@1.0@0.0".
				return record.id + "@" + record.width + "@" + record.x;
			}
			case 14:
				return joinEntry((Map.Entry) arg);
			case 15: {
				Pair pair = (Pair) arg;
				CoreUtilKt.checkParameterNotNull(pair, "it");
				// Nothing is stripped here, unlike in joinEntry's default branch, so a ">" inside
				// pair.first or pair.second stays in the result.
				return pair.first + ">" + pair.second;
			}
			case 16:
				return matchesText((String) arg);
			case 17: {
				// The cast unboxes, so a null argument throws NullPointerException; a letter,
				// digit, "'" or "’" gives true, and anything else, such as a space or hyphen,
				// gives false.
				char ch = (Character) arg;
				return !Character.isLetterOrDigit(ch) && ch != '\'' && ch != '’' ? false : accepted;
			}
			case 18:
				return normalizeToken((MatchResult) arg);
			case 19: {
				Pair pair = (Pair) arg;
				CoreUtilKt.checkParameterNotNull(pair, "it");
				// Keeps only the first element; a non-String pair.first fails the cast.
				return (String) pair.first;
			}
			case 20: {
				String text = (String) arg;
				CoreUtilKt.checkParameterNotNull(text, "it");
				String upper = text.toUpperCase(Locale.ROOT);
				CoreUtilKt.checkNotNullExpr(upper, "toUpperCase(...)");
				return upper;
			}
			case 21:
				return normalizeToken((MatchResult) arg);
			case 22:
				return normalizeToken((MatchResult) arg);
			case 23:
				return normalizeToken((MatchResult) arg);
			case 24:
				return normalizeToken((MatchResult) arg);
			case 25:
				return normalizeToken((MatchResult) arg);
			case 26:
				return normalizeToken((MatchResult) arg);
			case 27:
				return normalizeToken((MatchResult) arg);
			case 28:
				return normalizeToken((MatchResult) arg);
			// Kind 29 and any unknown kind arrive here and are treated as a map entry, taking
			// joinEntry's default branch.
			default:
				return joinEntry((Map.Entry) arg);
		}
	}
	
}
