/*
 * Marks tokens by their surroundings. tokenize yields the word matches with their spans, and each
 * find method takes that same text and match list and returns the indices into the list whose
 * neighbouring characters fit its rule. A span's b is its last index, so b + 1 is the first
 * character after the token. isFileExtension checks a single token by its start offset and
 * lowercased form.
 */
package com.zendevik.keyboard.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class TokenHeuristics {
	
	/**
	 * A token is a run of letters or digits, each later run joined by one straight or curly
	 * apostrophe, plus an optional trailing straight apostrophe: "don’t", "rock'n'roll" and
	 * "dogs'" are each one token.
	 */
	public final static q.i_2 WORD_PATTERN = new q.i_2("[\\p{L}0-9]+(?:['’][\\p{L}0-9]+)*'?");
	
	/**
	 * Entries are lowercase, so callers must pass the lowercased token as low.
	 */
	public final static Set FILE_EXTENSIONS = CoreUtilKt.setOf(new String[]{"js", "ts", "jsx", "tsx", "py", "kt", "kts", "go", "rs", "rb", "sh", "md", "txt", "csv", "tsv", "json", "xml", "html", "htm", "css", "scss", "less", "png", "jpg", "jpeg", "gif", "svg", "webp", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "zip", "gz", "tar", "rar", "7z", "mp3", "mp4", "wav", "mov", "avi", "sql", "yml", "yaml", "toml", "ini", "cfg", "log", "dat", "bin", "exe", "dll", "so", "jar", "apk", "ipa", "dmg", "iso", "onnx", "pt", "pth", "h", "c", "cc", "cpp", "hpp", "java", "cs", "php", "lua", "swift", "mm", "pl", "ps1", "bat"});
	
	// Indices of hyphen-joined tokens: exactly one hyphen between a token and the next, so not "a, b - c" or "--".
	public static Set findHyphenJoins(String text, List matches) {
		CoreUtilKt.checkParameterNotNull(text, "text");
		n.d_2 indices = CoreUtilKt.getIndices(matches);
		ArrayList joined = new ArrayList<>();
		n.e_2 iterator = indices.iterator();
		while(iterator.c) {
			Object indexValue = iterator.a();
			int index = ((Number)indexValue).intValue();
			int next = index + 1;
			if(next < matches.size()) {
				// For "e-mail" the spans are 0..0 and 2..5, so the gap is substring(1, 2) = "-"
				// and index 0 is added; the last index has no successor and is never added.
				String between = text.substring(((q.f_2)matches.get(index)).b().b + 1, ((q.f_2)matches.get(next)).b().a);
				CoreUtilKt.checkNotNullExpr(between, "substring(...)");
				if(CoreUtilKt.safeEquals(between, "-")) {
					joined.add(indexValue);
				}
			}
		}
		return d.n_2.N1(joined);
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
		n.d_2 indices = CoreUtilKt.getIndices(matches);
		ArrayList ending = new ArrayList<>();
		n.e_2 iterator = indices.iterator();
		while(iterator.c) {
			Object indexValue = iterator.a();
			int index = ((Number)indexValue).intValue();
			int next = index + 1;
			// The last token looks up to the end of the text, so in "done." the token is marked
			// even though no token follows.
			int end = next < matches.size() ? ((q.f_2)matches.get(next)).b().a : text.length();
			String after = text.substring(((q.f_2)matches.get(index)).b().b + 1, end);
			CoreUtilKt.checkNotNullExpr(after, "substring(...)");
			for(int position = 0; position < after.length(); position++) {
				if(q.p_2.Q0(",.;:!?", after.charAt(position))) {
					ending.add(indexValue);
					break;
				}
			}
		}
		return d.n_2.N1(ending);
	}
	
	// Indices of quoted tokens ("foo"): a token with straight or curly double quotes directly around it.
	public static Set findQuotedTokens(String text, List matches) {
		CoreUtilKt.checkParameterNotNull(text, "text");
		n.d_2 indices = CoreUtilKt.getIndices(matches);
		ArrayList quoted = new ArrayList<>();
		n.e_2 iterator = indices.iterator();
		while(iterator.c) {
			Object indexValue = iterator.a();
			int index = ((Number)indexValue).intValue();
			int start = ((q.f_2)matches.get(index)).b().a;
			int afterEnd = ((q.f_2)matches.get(index)).b().b + 1;
			// The checks start >= 1 and afterEnd < length keep both character reads in range, so a
			// token touching either edge of the text is never marked.
			if(start >= 1) {
				start--;
				if(q.p_2.Q0("\"“", text.charAt(start)) && afterEnd < text.length() && q.p_2.Q0("\"”", text.charAt(afterEnd))) {
					quoted.add(indexValue);
				}
			}
		}
		return d.n_2.N1(quoted);
	}
	
	// Word matches of s, each with its char span.
	public static List tokenize(String s) {
		CoreUtilKt.checkParameterNotNull(s, "s");
		return p.j_2.o1(new p.e_2(p.j_2.m1(q.i_2.c(WORD_PATTERN, s), TextLineFilter.LETTERS_ONLY), TextLineFilter.WITHOUT_COMMENTS));
	}
	
}
