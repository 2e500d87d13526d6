/*
 * Handles a click in one of two ways chosen by the constructor: one forwards the stored key,
 * index, row and callback to SettingsActivity.bindCRow together with the clicked view, the other
 * toggles a star rating on a LogEntry. The three Object fields carry different types per mode, so
 * each branch casts them back to what its own constructor stored. In the rating branch the new
 * rating goes to a DictionaryUpdateTask on UserDataStore.executor, and is then written to the
 * entry and drawn onto the star views.
 */
package app.settings;

import android.view.View;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.LogEntry;
import com.zendevik.keyboard.core.PersonalDictionary;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class SettingsClickListener3 implements View.OnClickListener {

    // 0 forwards to SettingsActivity.bindCRow, anything else toggles a rating
    public final int mode;
    /**
     * In the rating mode this is the star value the tapped view stands for; in the forwarding mode
     * it is passed to bindCRow unchanged.
     */
    public final int index;

    public final Object first;

    public final Object second;

    public final Object third;
    public final SettingsActivity activity;

    public SettingsClickListener3(SettingsActivity activity, String key, int index, View row, Function1 onChange) {
        this.mode = 0;
        this.activity = activity;
        this.first = key;
        this.index = index;
        this.second = row;
        this.third = onChange;
    }

    public SettingsClickListener3(LogEntry logEntry, int i, PersonalDictionary personalDictionary, SettingsActivity settingsActivity, ArrayList arrayList) {
        this.mode = 1;
        this.first = logEntry;
        this.index = i;
        this.second = personalDictionary;
        this.activity = settingsActivity;
        this.third = arrayList;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Object with = this.third;
        Object bind = this.second;
        Object buildBattery = this.first;

        SettingsActivity settingsActivity = this.activity;
        switch (this.mode) {
            case 0:
                SettingsActivity.bindCRow(settingsActivity, (String) buildBattery, this.index, (View) bind, (Function1) with, v);
                return;
            default:
                // A wrong cast here means the listener was built with the other constructor but a
                // nonzero mode; both constructors fix the mode to match their field types.
                LogEntry logEntry = (LogEntry) buildBattery;
                CoreUtilKt.checkParameterNotNull(logEntry, "$e");
                PersonalDictionary personalDictionary = (PersonalDictionary) bind;
                CoreUtilKt.checkParameterNotNull(personalDictionary, "$pm");
                CoreUtilKt.checkParameterNotNull(settingsActivity, "this$0");
                ArrayList arrayList = (ArrayList) with;
                CoreUtilKt.checkParameterNotNull(arrayList, "$views");
                // Example: an entry rated 3 gets 0 when star 3 is tapped, and 5 when star 5 is
                // tapped.
                int i = logEntry.rating;
                int i2 = this.index;
                // tapping the current rating again clears it
                if (i == i2) {
                    i2 = 0;
                }
                // The task gets the new value as an argument, so queuing it before the field is
                // written does not change what it stores.
                UserDataStore.executor.execute(new DictionaryUpdateTask(personalDictionary, logEntry, i2, settingsActivity));
                logEntry.rating = i2;
                // Stars are redrawn from the same value, so the UI shows the cleared state (0)
                // right away when a rating is toggled off.
                SettingsPanelBuilder.updateStars(arrayList, settingsActivity, i2);
                return;
        }
    }
}
