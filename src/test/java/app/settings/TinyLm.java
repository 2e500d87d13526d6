/*
 * Builds an ONNX model file byte by byte with small protobuf writers. varint, tag and the f*
 * helpers encode single fields; msg collects a nested message in its own buffer; valueInfo,
 * tensor, node and the attribute helpers build the ONNX sub-messages; build assembles the graph
 * and model. writeFolder writes that model with the tokenizer and meta files.
 */
package app.settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the smallest decoder-only ONNX model that meets LanguageModel's contract (a bigram table
 * for the logits and a fake one-layer KV cache), with its vocab.txt and merges.txt.
 */
public final class TinyLm {
    /**
     * Array position is the token id: the bigram indices in writeFolder and bos=0 in meta.txt
     * refer to these positions, so reordering the array changes the model.
     */
    static final String[] VOCAB = {"<|endoftext|>", "t", "h", "e", "c", "a", "d", "o", "g", "\u0120",
            "th", "the", "\u0120c", "\u0120ca", "\u0120cat", "\u0120d", "\u0120do", "\u0120dog", "s", "\u0120s",
            "b", "f", "i", "j", "k", "l", "m", "n", "p", "q", "r", "u", "v", "w", "x", "y", "z", ".", ",", "!"};
    static final String MERGES = "t h\nth e\n\u0120 c\n\u0120c a\n\u0120ca t\n\u0120 d\n\u0120d o\n\u0120do g\n";

    /** A model folder as ModelStore keeps it: tiny.onnx, vocab.txt, merges.txt, meta.txt. */
    public static void writeFolder(File dir) throws IOException {
        dir.mkdirs();
        int v = VOCAB.length;
        // Row-major V × V table; every entry not set below stays 0.
        float[] bigram = new float[v * v];
        bigram[9 * v + 4] = 6f;   // after a space: "c" (cat) well ahead of "d" (dog)
        bigram[9 * v + 6] = 2f;
        bigram[11 * v + 14] = 6f; // after "the": " cat"
        bigram[17 * v + 19] = 6f; // " dog" and " s" follow each other without end
        bigram[19 * v + 17] = 6f;
        // The model is written with 2 heads and a head size of 4.
        Files.write(new File(dir, "tiny.onnx").toPath(), build(v, 2, 4, bigram));
        Files.write(new File(dir, "vocab.txt").toPath(), (String.join("\n", VOCAB) + "\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "merges.txt").toPath(), MERGES.getBytes(StandardCharsets.UTF_8));
        // bos=0 is the position of "<|endoftext|>" in VOCAB.
        Files.write(new File(dir, "meta.txt").toPath(), "name=Tiny\nbos=0\n".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Protobuf base-128 varint: seven bits per byte, low bits first, with the high bit set on
     * every byte but the last. For example, 300 is written as 0xAC 0x02. The unsigned shift lets a
     * negative long end after ten bytes.
     */
    static void varint(ByteArrayOutputStream o, long v) { while ((v & ~0x7FL) != 0) { o.write((int) ((v & 0x7F) | 0x80)); v >>>= 7; } o.write((int) v); }
    /**
     * The field key is the field number shifted left by 3 plus the wire type: 0 for a varint, 2
     * for a length-delimited field. For example, field 11 with wire type 2 is 90.
     */
    static void tag(ByteArrayOutputStream o, int f, int wt) { varint(o, ((long) f << 3) | wt); }
    static void fInt(ByteArrayOutputStream o, int f, long v) { tag(o, f, 0); varint(o, v); }
    static void fBytes(ByteArrayOutputStream o, int f, byte[] b) { tag(o, f, 2); varint(o, b.length); o.write(b, 0, b.length); }
    static void fStr(ByteArrayOutputStream o, int f, String s) { fBytes(o, f, s.getBytes(StandardCharsets.UTF_8)); }
    interface W { void w(ByteArrayOutputStream o); }
    /**
     * Each nested message is built in its own buffer so that fBytes can write its length before
     * its bytes.
     */
    static byte[] msg(W w) { ByteArrayOutputStream o = new ByteArrayOutputStream(); w.w(o); return o.toByteArray(); }
    /**
     * ONNX TensorProto data type codes for float32 and int64.
     */
    static final int FLOAT = 1, INT64 = 7;
    /**
     * Writes ValueInfoProto name(1) and type(2), then TypeProto tensor_type(1), then elem_type(1)
     * and shape(2), with one dim(1) per dimension holding dim_value(1) or dim_param(2).
     */
    static byte[] valueInfo(String name, int elem, Object... dims) { // Long = fixed dim, String = symbolic
        byte[] shape = msg(o -> { for (Object d : dims) fBytes(o, 1, msg(x -> { if (d instanceof String) fStr(x, 2, (String) d); else fInt(x, 1, ((Number) d).longValue()); })); });
        byte[] tt = msg(o -> { fInt(o, 1, elem); fBytes(o, 2, shape); });
        return msg(o -> { fStr(o, 1, name); fBytes(o, 2, msg(x -> fBytes(x, 1, tt))); });
    }
    /**
     * Writes TensorProto dims(1), data_type(2), name(8) and raw_data(9).
     */
    static byte[] tensor(String name, long[] dims, int type, ByteBuffer raw) {
        return msg(o -> { for (long d : dims) fInt(o, 1, d); fInt(o, 2, type); fStr(o, 8, name); fBytes(o, 9, raw.array()); });
    }
    /**
     * raw_data must be little-endian, so both buffers set that byte order before writing.
     */
    static ByteBuffer f32(float[] a) { ByteBuffer b = ByteBuffer.allocate(a.length * 4).order(ByteOrder.LITTLE_ENDIAN); for (float f : a) b.putFloat(f); return b; }
    static ByteBuffer i64(long[] a) { ByteBuffer b = ByteBuffer.allocate(a.length * 8).order(ByteOrder.LITTLE_ENDIAN); for (long f : a) b.putLong(f); return b; }
    /**
     * Writes NodeProto input(1), output(2), name(3), op_type(4) and attribute(5); the name joins
     * the op and its first output, so each node here gets a distinct name.
     */
    static byte[] node(String op, String[] in, String[] out, byte[]... attrs) {
        return msg(o -> { for (String s : in) fStr(o, 1, s); for (String s : out) fStr(o, 2, s); fStr(o, 3, op + "_" + out[0]); fStr(o, 4, op); for (byte[] a : attrs) fBytes(o, 5, a); });
    }
    /**
     * AttributeProto name(1), with i(3) or repeated ints(8); field 20 is the attribute type, 2 for
     * INT and 7 for INTS.
     */
    static byte[] intAttr(String n, long v) { return msg(o -> { fStr(o, 1, n); fInt(o, 3, v); fInt(o, 20, 2); }); }
    static byte[] intsAttr(String n, long... v) { return msg(o -> { fStr(o, 1, n); for (long x : v) fInt(o, 8, x); fInt(o, 20, 7); }); }

    /** bigram[i*V+j] = logit of token j after token i. */
    static byte[] build(int V, int H, int D, float[] bigram) {
        // Fills the cache table with the repeating values 0, 0.1, … 0.6, so its entries are not
        // all zero.
        float[] kv = new float[V * H * D];
        for (int i = 0; i < kv.length; i++) kv[i] = (i % 7) * 0.1f;
        // Each input id selects an emb row as its logits, giving [batch, seq, V]. It also selects
        // a kvtab row, reshaped to [batch, seq, H, D] and transposed to [batch, H, seq, D]. That
        // result is appended to both past tensors along axis 2, so total = past + seq.
        byte[] graph = msg(o -> {
            fBytes(o, 1, node("Gather", new String[]{"emb", "input_ids"}, new String[]{"logits"}, intAttr("axis", 0)));
            fBytes(o, 1, node("Gather", new String[]{"kvtab", "input_ids"}, new String[]{"kv3"}, intAttr("axis", 0)));
            fBytes(o, 1, node("Reshape", new String[]{"kv3", "kvshape"}, new String[]{"kvt"}));
            fBytes(o, 1, node("Transpose", new String[]{"kvt"}, new String[]{"kvnew"}, intsAttr("perm", 0, 2, 1, 3)));
            fBytes(o, 1, node("Concat", new String[]{"past_key_values.0.key", "kvnew"}, new String[]{"present.0.key"}, intAttr("axis", 2)));
            fBytes(o, 1, node("Concat", new String[]{"past_key_values.0.value", "kvnew"}, new String[]{"present.0.value"}, intAttr("axis", 2)));
            fStr(o, 2, "tiny_lm");
            fBytes(o, 5, tensor("emb", new long[]{V, V}, FLOAT, f32(bigram)));
            fBytes(o, 5, tensor("kvtab", new long[]{V, H * D}, FLOAT, f32(kv)));
            // In an ONNX Reshape, a 0 copies that dimension from the input, so batch and seq pass
            // through unchanged.
            fBytes(o, 5, tensor("kvshape", new long[]{4}, INT64, i64(new long[]{0, 0, H, D})));
            fBytes(o, 11, valueInfo("input_ids", INT64, "batch", "seq"));
            fBytes(o, 11, valueInfo("attention_mask", INT64, "batch", "total"));
            fBytes(o, 11, valueInfo("past_key_values.0.key", FLOAT, "batch", (long) H, "past", (long) D));
            fBytes(o, 11, valueInfo("past_key_values.0.value", FLOAT, "batch", (long) H, "past", (long) D));
            fBytes(o, 12, valueInfo("logits", FLOAT, "batch", "seq", (long) V));
            fBytes(o, 12, valueInfo("present.0.key", FLOAT, "batch", (long) H, "total", (long) D));
            fBytes(o, 12, valueInfo("present.0.value", FLOAT, "batch", (long) H, "total", (long) D));
        });
        // Imports opset version 13 for the default domain "".
        byte[] opset = msg(o -> { fStr(o, 1, ""); fInt(o, 2, 13); });
        // ModelProto ir_version(1), producer_name(2), opset_import(8) and graph(7).
        return msg(o -> { fInt(o, 1, 7); fStr(o, 2, "tinylm-writer"); fBytes(o, 8, opset); fBytes(o, 7, graph); });
    }
}
