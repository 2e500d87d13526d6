/*
 * Recursive-descent JSON reader over one string, with position as the shared cursor that every
 * method reads and advances. parseValue is the entry point: it skips whitespace, dispatches on the
 * next character and calls itself for nested values, while parseString, expectLiteral and
 * skipWhitespace consume smaller pieces. Objects become LinkedHashMap, arrays ArrayList, strings
 * String, literals Boolean or null, and numbers Long or Double. Parsing stops after the first
 * complete value and leaves any later text unread. Malformed input raises
 * IllegalArgumentException, or StringIndexOutOfBoundsException when the text ends inside a string,
 * object or array.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonParser {
    public final String text;
    /**
     * Index of the next unread character; it starts at 0 and only moves forward.
     */
    public int position;

    public JsonParser(String text) {
        this.text = text;
    }

    public final void skipWhitespace() {
        while (this.position < this.text.length() && CoreUtilKt.isWhitespaceOrSpace(this.text.charAt(this.position))) {
            this.position++;
        }
    }

    /**
     * The whole literal must start at position; "tru" or "nul" fails with the offset in the
     * message.
     */
    public final void expectLiteral(String literal) {
        if (!this.text.startsWith(literal, this.position)) {
            throw new IllegalArgumentException(("bad literal at " + this.position).toString());
        }
        this.position += literal.length();
    }

    public final String parseString() {
        // position must be in range and on the opening quote.
        if (this.text.charAt(this.position) != '\"') {
            throw new IllegalArgumentException(("string expected at " + this.position).toString());
        }
        this.position++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            // Reads until an unescaped quote; if the closing quote is missing, charAt runs past
            // the end.
            char ch = this.text.charAt(this.position++);
            if (ch == '\"') {
                String it = sb.toString();
                return it;
            } else if (ch == '\\') {
                char ch2 = this.text.charAt(this.position++);
                switch (ch2) {
                    case 'b':
                        sb.append('\b');
                        break;
                    case 'f':
                        sb.append('\f');
                        break;
                    case 'n':
                        sb.append('\n');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'u':
                        String substring = this.text.substring(this.position, this.position + 4);
                        CoreUtilKt.checkRadix(16);
                        sb.append((char) Integer.parseInt(substring, 16));
                        this.position += 4;
                        break;
                    // Any other escaped character stands for itself. This covers \", \\ and \/,
                    // but also lets an escape such as \q through as q.
                    default:
                        sb.append(ch2);
                        break;
                }
            } else {
                sb.append(ch);
            }
        }
    }

    public final Serializable parse() {
        return parseValue();
    }

    /** Fails unless only whitespace follows the value read. */
    public final void expectEnd() {
        skipWhitespace();
        if (this.position < this.text.length()) {
            throw new IllegalArgumentException("unexpected text at " + this.position);
        }
    }

    public final Serializable parseValue() {
        Serializable serializable;
        skipWhitespace();
        if (this.position >= this.text.length()) {
            throw new IllegalArgumentException("unexpected end");
        }
        char ch = this.text.charAt(this.position);
        if (ch == '{') {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Map result = linkedHashMap;
            this.position++;
            skipWhitespace();
            // An object that closes right after the opening brace returns an empty map without
            // reading a key.
            if (this.text.charAt(this.position) != '}') {
                while (true) {
                    skipWhitespace();
                    String key = parseString();
                    skipWhitespace();
                    if (this.text.charAt(this.position) != ':') {
                        throw new IllegalArgumentException(("':' expected at " + this.position).toString());
                    }
                    this.position++;
                    // A repeated key replaces the earlier value but keeps its first position in
                    // iteration order, as LinkedHashMap does.
                    result.put(key, parseValue());
                    skipWhitespace();
                    char ch2 = this.text.charAt(this.position);
                    if (ch2 == ',') {
                        this.position++;
                    } else if (ch2 == '}') {
                        this.position++;
                        return (Serializable) result;
                    } else {
                        throw new IllegalArgumentException(("\',\' or \'}\' expected at " + this.position).toString());
                    }
                }
            } else {
                this.position++;
                serializable = (Serializable) result;
            }
        } else if (ch == '[') {
            ArrayList arrayList = new ArrayList();
            List result2 = arrayList;
            this.position++;
            skipWhitespace();
            if (this.text.charAt(this.position) != ']') {
                while (true) {
                    // A trailing comma such as [1,] hands the closing bracket to parseValue, which
                    // reaches the number branch and reads no characters.
                    result2.add(parseValue());
                    skipWhitespace();
                    char ch3 = this.text.charAt(this.position);
                    if (ch3 == ',') {
                        this.position++;
                    } else if (ch3 == ']') {
                        this.position++;
                        return (Serializable) result2;
                    } else {
                        throw new IllegalArgumentException(("\',\' or \']\' expected at " + this.position).toString());
                    }
                }
            } else {
                this.position++;
                serializable = (Serializable) result2;
            }
        } else if (ch == '\"') {
            serializable = parseString();
        } else if (ch == 't') {
            expectLiteral("true");
            serializable = Boolean.TRUE;
        } else if (ch == 'f') {
            expectLiteral("false");
            serializable = Boolean.FALSE;
        } else if (ch == 'n') {
            expectLiteral("null");
            serializable = null;
        } else {
            // Numbers: integral values become Long, everything else Double
            int start = this.position;
            // Gathers any run of digits and +-.eE without checking its shape, so "-1.5e3" and also
            // "1-2" are taken as one token; NaN or Infinity gather nothing.
            while (this.position < this.text.length() && (Character.isDigit(this.text.charAt(this.position)) ||
                    StringsKt.contains("+-.eE", this.text.charAt(this.position), false))) {
                this.position++;
            }
            String substring = this.text.substring(start, this.position);
            Serializable valueOf = StringsKt.toLongOrNull(substring);
            serializable = valueOf != null ? valueOf : Double.valueOf(Double.parseDouble(substring));
        }
        return serializable;
    }
}
