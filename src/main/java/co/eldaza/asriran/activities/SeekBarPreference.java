/*
 * Keeps an int preference on a seek bar whose progress is shifted by min, so the bar runs from 0
 * to max minus min. onSetInitialValue has to run before onBindView, because value must already
 * hold the stored or default number when the bar is built. Each bind builds a new bar and
 * refreshes valueView. onProgressChanged turns progress back into a value, offers it to the change
 * listener, persists it and shows it in valueView.
 */
package co.eldaza.asriran.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import co.eldaza.asriran.R;

/**
 * Preference that stores an int chosen on a seek bar between android:min and android:max.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int min;
    private final int max;
    private int value;
    private TextView valueView;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bounds come from android:min and android:max in the preference XML, and fall back to
        // 0 and 100 when the attribute is absent.
        min = attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.seek_bar_preference, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.seekBarPrefBarContainer);
        // A new bar is made on every bind, so any bar left from an earlier bind of this view is
        // removed first.
        container.removeAllViews();
        SeekBar seekBar = new SeekBar(getContext());
        // Progress is zero-based: with min 50 and max 200 the bar spans 0 to 150, and a stored 130
        // shows as progress 80.
        seekBar.setMax(max - min);
        seekBar.setProgress(value - min);
        seekBar.setOnSeekBarChangeListener(this);
        container.addView(seekBar, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        valueView = (TextView) view.findViewById(R.id.seekBarPrefValue);
        valueView.setText(String.valueOf(value));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, min);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the stored int is read; otherwise the XML default is used (min when the
        // XML gives none) and is written at once so later reads find it.
        value = restoreValue ? getPersistedInt(value) : (Integer) defaultValue;
        if (!restoreValue) {
            persistInt(value);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int newValue = progress + min;
        // If the listener refuses, the bar snaps back to the current value's position and nothing
        // is stored.
        if (!callChangeListener(newValue)) {
            seekBar.setProgress(value - min);
            return;
        }
        value = newValue;
        persistInt(newValue);
        if (valueView != null) {
            valueView.setText(String.valueOf(newValue));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
