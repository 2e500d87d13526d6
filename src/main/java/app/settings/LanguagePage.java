/*
 * Fills a settings screen with language controls in one of two modes, fixed by which constructor
 * runs. Mode 0 shows a note, adds a pro notice when ALL_LANGUAGES is not unlocked, and adds one
 * checkbox per language; each box starts ticked if its code is in the selected list and reports
 * changes to a LanguageCheckListener. Mode 1 treats languages as code strings and selected as Lang
 * objects, turns the codes into display names, and shows one choice for the active language, then
 * an auto-detect toggle and a hint. invoke() runs build() in both modes and returns Unit.INSTANCE.
 */
package app.settings;

import android.view.ViewGroup;
import android.widget.CheckBox;

import app.common.Unit;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.LanguageRegistry;
import com.zendevik.keyboard.core.ProFeature;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class LanguagePage extends Lambda implements Function0 {
    /**
     * Chooses the branch in invoke() and build(): the constructor taking the list first sets 1, the one
     * taking the activity first sets 0.
     */
    public final int kind;
    public final SettingsActivity activity;
    /**
     * In mode 0 the Lang objects shown as checkboxes; in mode 1 the language code strings, whose
     * positions become the choice indices.
     */
    public final List languages;
    /**
     * In mode 0 the codes that start ticked, tested with contains; in mode 1 the Lang objects
     * searched for display names.
     */
    public final List selected;

    public LanguagePage(List list, SettingsActivity settingsActivity, List list2) {
        super(0);
        this.kind = 1;
        this.languages = list;
        this.activity = settingsActivity;
        this.selected = list2;
    }

    public LanguagePage(SettingsActivity settingsActivity, List list, List list2) {
        super(0);
        this.kind = 0;
        this.activity = settingsActivity;
        this.languages = list;
        this.selected = list2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                build();
                return unit;
            default:
                build();
                return unit;
        }
    }

    /**
     * Each view is appended to the activity's root in call order, so notes and rows appear in
     * exactly the order of these calls.
     */
    public final void build() {
        switch (this.kind) {
            case 0:
                List<Lang> list = this.languages;
                SettingsActivity settingsActivity = this.activity;
                List list2 = this.selected;
                settingsActivity.note("Tick every language you type in. Each has its own dictionary and corrections.");
                ProFeature proFeature = ProFeature.ALL_LANGUAGES;
                // Non-pro users get the limit note and the pro row above the list, but every
                // checkbox is still built and can be ticked.
                if (!settingsActivity.isPro(proFeature)) {
                    settingsActivity.note("Free: one typing language (the first ticked one).");
                    settingsActivity.proRow(proFeature);
                }
                for (Lang lang : list) {
                    CheckBox checkBox = new CheckBox(settingsActivity);
                    StringBuilder sb = new StringBuilder();
                    // The label is the name, two spaces and the code in parentheses; e.g. name
                    // German with code de gives "German  (de)", with an imported marker appended
                    // when the code is not built in.
                    sb.append(lang.name);
                    sb.append("  (");
                    String str = lang.code;
                    sb.append(str);
                    sb.append(')');
                    List list3 = LanguageRegistry.LANGUAGES;
                    // Languages not in the built-in list are marked as imported.
                    boolean z = false;
                    // Scans the built-in list in order by code with safeEquals and stops at the
                    // first match; when that list is empty, z stays false and every language is
                    // marked imported.
                    if (!(list3 instanceof Collection) || !list3.isEmpty()) {
                        Iterator it = list3.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            if (CoreUtilKt.safeEquals(((Lang) it.next()).code, str)) {
                                z = true;
                                break;
                            }
                        }
                    }
                    sb.append(z ? "" : "  \u00b7 imported");
                    checkBox.setText(sb.toString());
                    checkBox.setTextSize(15.0f);
                    // The box starts ticked when its code is in selected, so two languages with
                    // the same code both start ticked or both unticked.
                    checkBox.setChecked(list2.contains(str));
                    checkBox.setOnCheckedChangeListener(new LanguageCheckListener(settingsActivity, lang));
                    ViewGroup viewGroup = settingsActivity.root;
                    if (viewGroup != null) {
                        // A missing root is not skipped: throwUninitialized is called and the loop
                        // ends there.
                        viewGroup.addView(checkBox, settingsActivity.lp());
                    } else {
                        CoreUtilKt.throwUninitialized("root");
                        throw null;
                    }
                }
                return;
            default:
                // Mode 1 maps each code to the name of the first selected Lang with the same code,
                // and keeps the raw code when no Lang matches or the name is null; e.g. codes [en,
                // xx] with only en found give [its name, xx].
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(this.languages, 10));
                for (String str2 : (List<String>) this.languages) {
                    Object next;
                    Iterator it2 = this.selected.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            next = null;
                            break;
                        }
                        next = it2.next();
                        if (CoreUtilKt.safeEquals(((Lang) next).code, str2)) {
                            break;
                        }
                    }
                    Lang lang2 = (Lang) next;
                    if (lang2 != null) {
                        String name = lang2.name;
                        if (name != null) {
                            str2 = name;
                        }
                    }
                    arrayList.add(str2);
                }
                KbSettings kbSettings = this.activity.s;
                if (kbSettings == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // The current activeLang is found by its position in the code list; when it is
                // missing, indexOf returns -1 and the first entry is preselected.
                int indexOf = this.languages.indexOf(kbSettings.activeLang);
                // A pick goes to SettingsLambda kind 0, which stores languages.get(index) as
                // activeLang, so the display list must stay in the same order as languages.
                this.activity.choice("", arrayList, indexOf < 0 ? 0 : indexOf, new SettingsLambda(this.activity, this.languages, 0));
                KbSettings kbSettings2 = this.activity.s;
                if (kbSettings2 == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // The toggle starts from autoLang, and changes are written back to autoLang.
                this.activity.toggle("Auto-detect: switch when the words you type are clearly another enabled language", kbSettings2.autoLang, v -> { kbSettings2.autoLang = (Boolean) v; return Unit.INSTANCE; });
                this.activity.note("Switch any time: swipe the space bar left/right, tap the language key (add it in Layout & keys \u2192 Edit keyboard layout), or \u2039 \u2192 language in the top strip.");
                return;
        }
    }
}
