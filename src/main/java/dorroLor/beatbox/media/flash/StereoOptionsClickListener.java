/*
 * A click shows a skinned options dialog whose controls are loaded from the stored preferences and
 * write each change straight back, and BoomService.setDSPEQValues then makes the service read the
 * preferences again. The layout and every view id are looked up by name in the skin package, so
 * the skin has to supply them. The steps run in a fixed order: the allow_effects check, then
 * inflating, then filling the controls, then attaching listeners, and only then showing the
 * dialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

/**
 * Opens the stereo and effects options ("stereo_options_dialog", the layout Main_Artists inflates
 * ahead into Effects). Editions without allow_effects (the free one) get a note instead, as the
 * settings screen disables "Apply Audio Effects" for them. The dialog stores toggle_effects,
 * effects_type (spinner position + 1) and stereo_width (1.0 to 1.0 + max / 10, as text), and the
 * service applies them.
 */
class StereoOptionsClickListener implements View.OnClickListener {
	private final GraphicEQ_Options options;

	StereoOptionsClickListener(GraphicEQ_Options options) {
		this.options = options;
	}

	@Override
	public void onClick(View v) {
		// The options activity serves both as the dialog's context and, through its skinContext,
		// as the source of the skin resources.
		showStereoOptions(options, options.skinContext, AddOn_Manager_Service.skinPackage);
	}

	/**
	 * Also used by the settings entry "Apply Audio Effects". The ids are looked up by name in the
	 * skin package.
	 */
	static void showStereoOptions(Context context, Context skinContext, String skinPackage) {
		try {
			// This flag comes from BoomService.mObsPreferences, not the default preferences used
			// below; a missing key counts as not allowed.
			if (!BoomService.mObsPreferences.getBoolean("allow_effects", false)) {
				Toast.makeText(context, "Audio effects are not enabled in this version.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The inflater comes from the skin context because the layout resource belongs to the
			// skin package, while the dialog itself is built on the caller's context.
			LayoutInflater inflater = (LayoutInflater) skinContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(skinContext.getResources().getLayout(
					skinContext.getResources().getIdentifier("stereo_options_dialog", "layout", skinPackage)),
					null);
			dialog.setContentView(view);

			TextView title = (TextView) view.findViewById(skinContext.getResources().getIdentifier(
					"txtUI_Title", "id", skinPackage));
			final ToggleButton effectsToggle = (ToggleButton) view.findViewById(skinContext
					.getResources().getIdentifier("tglbtnEffects", "id", skinPackage));
			final Spinner typeSpinner = (Spinner) view.findViewById(skinContext.getResources()
					.getIdentifier("spinEffectsType", "id", skinPackage));
			final SeekBar widthBar = (SeekBar) view.findViewById(skinContext.getResources()
					.getIdentifier("seekStereoWidth", "id", skinPackage));
			final TextView widthValue = (TextView) view.findViewById(skinContext.getResources()
					.getIdentifier("txtStereoWidthValue", "id", skinPackage));
			Button applyButton = (Button) view.findViewById(skinContext.getResources()
					.getIdentifier("btnPrefsApply", "id", skinPackage));
			Button resetButton = (Button) view.findViewById(skinContext.getResources()
					.getIdentifier("btnPrefsReset", "id", skinPackage));

			// Only the title and the spinner are null-checked; a skin without the toggle, width
			// bar, width text or either button throws here, the catch below takes it, and the
			// dialog is never shown.
			if (title != null)
				title.setText("Stereo & Effects Options");
			effectsToggle.setChecked(prefs.getBoolean("toggle_effects", false));
			if (typeSpinner != null && typeSpinner.getCount() > 0)
				typeSpinner.setSelection(Math.min(prefs.getInt("effects_type", 1), typeSpinner.getCount()) - 1);
			double width = Double.parseDouble(prefs.getString("stereo_width", "0.0"));
			// Any width up to 1.0, including the default "0.0", gives progress 0; "1.5" gives
			// round(0.5*10) = 5.
			widthBar.setProgress(width > 1.0 ? (int) Math.round((width - 1.0) * 10) : 0);
			// The label is computed from the bar's progress rather than the stored text, so it
			// matches what the bar actually shows.
			widthValue.setText("Stereo Width: " + (1.0 + widthBar.getProgress() / 10.0));

			effectsToggle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					prefs.edit().putBoolean("toggle_effects", ((ToggleButton) v).isChecked()).commit();
					BoomService.setDSPEQValues();
				}
			});
			if (typeSpinner != null) {
				typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						prefs.edit().putInt("effects_type", position + 1).commit();
						BoomService.setDSPEQValues();
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
			// This listener is attached only after the initial setProgress, so loading the dialog
			// does not write the width back.
			widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					widthValue.setText("Stereo Width: " + (1.0 + progress / 10.0));
					// Every step is saved (progress 5 stores "1.5"), but the service is only told
					// to reapply when the drag ends.
					prefs.edit().putString("stereo_width", (1.0 + progress / 10.0) + "").commit();
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
					BoomService.setDSPEQValues();
				}
			});
			applyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Apply only closes the dialog, because each control has already saved its
					// value.
					dialog.dismiss();
				}
			});
			resetButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Width 1.0 is no widening; the service then resets the effects.
					widthBar.setProgress(0);
					// If the bar was not already at 0, setProgress runs onProgressChanged, which
					// stores "1.0" first; onStopTrackingTouch does not run for a change made in
					// code, so the push happens here.
					BoomService.setDSPEQValues();
				}
			});
			dialog.show();
		} catch (Exception e) {
			// Only failures during setup end up here; exceptions thrown later inside the listeners
			// are not caught by this block.
			e.printStackTrace();
		}
	}
}
