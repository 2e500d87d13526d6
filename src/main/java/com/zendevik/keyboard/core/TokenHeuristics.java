/*
 * Marks tokens by their surroundings. tokenize yields the word matches with their spans, and each
 * find method takes that same text and match list and returns the indices into the list whose
 * neighbouring characters fit its rule. A span's b is its last index, so b + 1 is the first
 * character after the token. isFileExtension checks a single token by its start offset and
 * lowercased form.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class TokenHeuristics {
	
	/**
	 * A token is a run of letters or digits, each later run joined by one straight or curly
	 * apostrophe, plus an optional trailing straight apostrophe: "don’t", "rock'n'roll" and
	 * "dogs'" are each one token.
	 */
	public final static Regex WORD_PATTERN = new Regex("[\\p{L}0-9]+(?:['’][\\p{L}0-9]+)*'?");
	
	/**
	 * Entries are lowercase, so callers must pass the lowercased token as low.
	 */
	public final static Set FILE_EXTENSIONS = CoreUtilKt.setOf(new String[]{"js", "ts", "jsx", "tsx", "py", "kt", "kts", "go", "rs", "rb", "sh", "md", "txt", "csv", "tsv", "json", "xml", "html", "htm", "css", "scss", "less", "png", "jpg", "jpeg", "gif", "svg", "webp", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "zip", "gz", "tar", "rar", "7z", "mp3", "mp4", "wav", "mov", "avi", "sql", "yml", "yaml", "toml", "ini", "cfg", "log", "dat", "bin", "exe", "dll", "so", "jar", "apk", "ipa", "dmg", "iso", "onnx", "pt", "pth", "h", "c", "cc", "cpp", "hpp", "java", "cs", "php", "lua", "swift", "mm", "pl", "ps1", "bat"});
	
	// Indices of hyphen-joined tokens: exactly one hyphen between a token and the next, so not "a, b - c" or "--".
	public static Set findHyphenJoins(String text, List matches) {
		CoreUtilKt.checkParameterNotNull(text, "text");
		IntRange indices = CoreUtilKt.getIndices(matches);
		ArrayList joined = new ArrayList<>();
		IntIterator iterator = indices.iterator();
		while(iterator.hasNext()) {
			Object indexValue = iterator.next();
			int index = ((Number)indexValue).intValue();
			int next = index + 1;
			if(next < matches.size()) {
				// For "e-mail" the spans are 0..0 and 2..5, so the gap is substring(1, 2) = "-"
				// and index 0 is added; the last index has no successor and is never added.
				String between = text.substring(((MatchResult)matches.get(index)).getRange().getLast() + 1, ((MatchResult)matches.get(next)).getRange().getFirst());
				CoreUtilKt.checkNotNullExpr(between, "substring(...)");
				if(CoreUtilKt.safeEquals(between, "-")) {
					joined.add(indexValue);
				}
			}
		}
		return CollectionsKt.toSet(joined);
	}
	
	// True if the token at start follows a "." directly attached to a letter or digit and is a known file extension.
	public static boolean isFileExtension(String text, int start, String low) {
		CoreUtilKt.checkParameterNotNull(text, "text");
		CoreUtilKt.checkParameterNotNull(low, "low");
		// start >= 2 keeps both charAt calls in range; in "report.pdf" with start 7, char 6 is "."
		// and char 5 is "t", so low "pdf" gives true.
		return start >= 2 && text.charAt(start - 1) == '.' && Character.isLetterOrDigit(text.charAt(start - 2)) && FILE_EXTENSIONS.contains(low);
	}
	
	// Indices of tokens followed by punctuation (",.;:!?") before the next token or the end of the text.
	public static Set findPunctuationEnds(String text, List matches) {
		CoreUtilKt.checkParameterNotNull(text, "text");
		IntRange indices = CoreUtilKt.getIndices(matches);
		ArrayList ending = new ArrayList<>();
		IntIterator iterator = indices.iterator();
		while(iterator.hasNext()) {
			Object indexValue = iterator.next();
			int index = ((Number)indexValue).intValue();
			int next = index + 1;
			// The last token looks up to the end of the text, so in "done." the token is marked
			// even though no token follows.
			int end = next < matches.size() ? ((MatchResult)matches.get(next)).getRange().getFirst() : text.length();
			String after = text.substring(((MatchResult)matches.get(index)).getRange().getLast() + 1, end);
			CoreUtilKt.checkNotNullExpr(after, "substring(...)");
			for(int position = 0; position < after.length(); position++) {
				if(StringsKt.contains(",.;:!?", after.charAt(position), false)) {
					ending.add(indexValue);
					break;
				}
			}
		}
		return CollectionsKt.toSet(ending);
	}
	
	// Indices of quoted tokens ("foo"): a token with straight or curly double quotes directly around it.
	public static Set findQuotedTokens(String text, List matches) {
		CoreUtilKt.checkParameterNotNull(text, "text");
		IntRange indices = CoreUtilKt.getIndices(matches);
		ArrayList quoted = new ArrayList<>();
		IntIterator iterator = indices.iterator();
		while(iterator.hasNext()) {
			Object indexValue = iterator.next();
			int index = ((Number)indexValue).intValue();
			int start = ((MatchResult)matches.get(index)).getRange().getFirst();
			int afterEnd = ((MatchResult)matches.get(index)).getRange().getLast() + 1;
			// The checks start >= 1 and afterEnd < length keep both character reads in range, so a
			// token touching either edge of the text is never marked.
			if(start >= 1) {
				start--;
				if(StringsKt.contains("\"“", text.charAt(start), false) && afterEnd < text.length() && StringsKt.contains("\"”", text.charAt(afterEnd), false)) {
					quoted.add(indexValue);
				}
			}
		}
		return CollectionsKt.toSet(quoted);
	}
	
	// Word matches of s, each with its char span.
	public static List tokenize(String s) {
		CoreUtilKt.checkParameterNotNull(s, "s");
		return SequencesKt.toList(SequencesKt.filter(SequencesKt.map(WORD_PATTERN.findAll(s, 0), TextLineFilter.LETTERS_ONLY), TextLineFilter.WITHOUT_COMMENTS));
	}
	
}
