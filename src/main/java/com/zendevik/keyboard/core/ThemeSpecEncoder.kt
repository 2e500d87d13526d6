package com.zendevik.keyboard.core

import java.lang.reflect.Modifier

/**
 * Writes a theme as the spec line AiModelLoader.parseSpec reads: "name=<themeName>" first, then
 * every other field as key=value, ints as eight hex digits (so colours read back as AARRGGBB),
 * with '%' and ';' inside strings written as %25 and %3B.
 */
object ThemeSpecEncoder {
    private fun escape(s: String) = s.replace("%", "%25").replace(";", "%3B")

    @JvmField
    val ENCODE: (ThemeSpec) -> CharSequence = { spec ->
        ThemeSpec::class.java.fields.filter { !Modifier.isStatic(it.modifiers) && it.name != "themeName" }
            .joinToString(";", "name=" + escape(spec.themeName) + ";") { f ->
                val v = f.get(spec)
                f.name + "=" + if (v is Int) "%08X".format(v) else escape(v.toString())
            }
    }
}
