/*
 * Builds and runs the app's settings screen as a preference activity whose entries are created in
 * code rather than from XML. onCreate loads the native libraries if needed and picks a skin
 * package from the "dorroLor_prefs" file. It then inflates a skinned custom action bar from that
 * package's resources and starts a PrefsLoaderThread with this activity. buildPreferenceScreen
 * creates the categories and ties each checkbox to a key in the default shared preferences. It
 * then disables or removes entries according to the allow_* flags in BoomService.mObsPreferences.
 * State is shared through static fields: the static context, set in onCreate and onResume and
 * cleared in onStop and onDestroy, and flags on BoomService and AddOn_Manager_Service.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.google.ads.AdView;

public class Preferences extends SherlockPreferenceActivity {

    //Instance variables
    static Context context = null;
    public static int skinIndex = 0;
    /**
     * Starts as true and is recomputed from the application's FLAG_DEBUGGABLE bit near the end of
     * onCreate, so until that line has run it holds its previous value.
     */
    public static boolean isDebuggable = true;

    /**
     * Root screen, replaced by a new one each time buildPreferenceScreen runs; if that method
     * fails part way, the partly filled screen is what it returns.
     */
    PreferenceScreen preferenceScreen;
    /**
     * Kept as a field so buildPreferenceScreen can retitle it and remove the buy entry once the
     * allow_eq flag is set.
     */
    PreferenceCategory upgradeCategory;
    LinearLayout layout;
    TextView titleView;
    TextView subtitleView;
    TextView statusView;
    TextView detailView;
    private Dialog dialog;
    private Dialog secondaryDialog;
    private SeekBar seekBar;
    ListView listView;
    /**
     * These preference fields are assigned in buildPreferenceScreen and nulled again in
     * releaseViews; dspPreference is a DspPreference while the others are plain DialogPreference
     * objects.
     */
    DialogPreference mainPreference;
    DspPreference dspPreference;
    DialogPreference graphicEqPreference;
    DialogPreference cacheSizePreference;
    DialogPreference eqPresetPreference;
    DialogPreference buyProPreference;
    DialogPreference tellFriendPreference;
    DialogPreference audioEffectsPreference;
    DialogPreference crossfadeLengthPreference;
    DialogPreference aboutPreference;
    DialogPreference quitPreference;
    DialogPreference addonsPreference;
    DialogPreference albumArtScanPreference;
    DialogPreference mediaScanPreference;
    DialogPreference frameRatePreference;
    DialogPreference beatAccuracyPreference;
    DialogPreference visualSyncPreference;
    DialogPreference modifySensitivityPreference;
    DialogPreference visualSpeedPreference;
    View view = null;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    Object lock = new Object();
    /**
     * Starts null; updateAdVisibility dereferences it, so until a view is assigned that call ends
     * in its own catch block.
     */
    AdView adView = null;

    private final ServiceConnection serviceConnection = new PreferencesServiceConnection(this);

    /**
     * Assigned in onCreate; a Handler built with no arguments binds to the looper of the thread
     * that constructs it, here the thread running onCreate.
     */
    Handler handler = null;

    /**
     * All four listeners are built during field initialisation with this activity, which happens
     * before onCreate assigns handler or the static context.
     */
    private SeekBar.OnSeekBarChangeListener eqSeekListener = new EqSeekListener(this);
    private SeekBar.OnSeekBarChangeListener dspSeekListener = new DspSeekListener(this);
    private SeekBar.OnSeekBarChangeListener fxSeekListener = new FxSeekListener(this);
    private SeekBar.OnSeekBarChangeListener crossfadeSeekListener = new CrossfadeSeekListener(this);

    /*
     * Show or hide ads depending on Boom Edition
     */
    public void updateAdVisibility(SharedPreferences mPrefs) {
        // Edition names are compared case-insensitively. Professional, Premium and LiteNoAds hide
        // the banner with GONE, so it also gives up its layout space, and any other edition string
        // shows it. For example "premium" fails the first test, passes the second and hides the
        // ad. getEdition is called again for each test rather than once.
        try {
            if (EditionResolver.getEdition(context, mPrefs).equalsIgnoreCase("Professional")) {
                adView.setVisibility(View.GONE);
            } else {

                if (EditionResolver.getEdition(context, mPrefs).equalsIgnoreCase("Premium")) {
                    adView.setVisibility(View.GONE);
                } else if (EditionResolver.getEdition(context, mPrefs).equalsIgnoreCase("LiteNoAds")) {
                    adView.setVisibility(View.GONE);
                } else {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // A null adView, a null edition string or a failure inside getEdition all end here,
            // leaving the banner's visibility as it was.
            e.printStackTrace();
        }
    }

    /*
     * Create and initialize Preference screen
     * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // Must run before any window or action bar work below; it sits inside the outer try,
            // so a failure here skips the rest of the method body.
            super.onCreate(savedInstanceState);

            handler = new Handler();

            // Publishes this instance through the static field, which the rest of onCreate and
            // buildPreferenceScreen read; onStop and onDestroy clear it again.
            context = Preferences.this;

            try {
                // Native libraries are loaded only while the static flag reports them unloaded; a
                // load failure is printed and the screen still opens.
                if (!BoomService.isNativeLibraryLoaded)
                    BoomService.loadNativeLibraries(Preferences.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (BoomService.isScreenOn)
                BoomService.CleanUp_Global_Statics();


            //Set the sherlock ActionBar
            try {
                //Get the view for the action bar XML
                BoomService.isUiActivity_Visible = true;
                // Stores the CPU information in a static field each time this screen is created.
                BoomService.CPUInfo = BoomService.getCPUInfo();

                // Preferences are opened lazily and shared through AddOn_Manager_Service. This
                // file reads them under the "dorroLor_prefs" name, separate from the default
                // preferences that back the checkboxes. Private: mode 2 (world-writeable) is refused
                // since Android 7 and left the action bar unset.
                if (AddOn_Manager_Service.appPreferences == null)
                    AddOn_Manager_Service.appPreferences = getSharedPreferences("dorroLor_prefs", Context.MODE_PRIVATE);

                // A missing AppSkin key falls back to "Default", so a fresh install uses this
                // app's own resources; the comparison ignores case.
                if (AddOn_Manager_Service.appPreferences.getString("AppSkin", "Default").equalsIgnoreCase("Default")) {
                    // The Default skin uses the application context rather than the activity, so
                    // the stored skin context does not hold on to this screen.
                    AddOn_Manager_Service.skinContext = context.getApplicationContext();
                    AddOn_Manager_Service.skinPackageName = context.getPackageName();
                    // setSkin is called in both branches only after skinContext and
                    // skinPackageName have been set.
                    AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackageName);
                } else {
                    try {
                        // An existing skinContext is reused as it is; only a null one is created
                        // here. If the package is not installed, this app's own context and
                        // package are used instead.
                        if (AddOn_Manager_Service.skinContext == null)
                            AddOn_Manager_Service.skinContext = context.createPackageContext(AddOn_Manager_Service.appPreferences.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);

                        AddOn_Manager_Service.skinPackageName = AddOn_Manager_Service.appPreferences.getString("AppSkin", "Default");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        AddOn_Manager_Service.skinContext = context.getApplicationContext();
                        AddOn_Manager_Service.skinPackageName = context.getPackageName();
                    }
                    AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackageName);
                }

                // The inflater comes from the skin context, so the inflated views use that context
                // and its resources.
                LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // getIdentifier looks up action_bar by name in skinPackageName and returns 0 when
                // the skin has no such layout. getLayout(0) then throws, the catch below absorbs
                // it, and the action bar is left as it was.
                View v = inflater.inflate(AddOn_Manager_Service.skinContext.getResources().getLayout(AddOn_Manager_Service.skinContext.getResources().getIdentifier("action_bar", "layout", AddOn_Manager_Service.skinPackageName)), null);

                // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the view reports its
                // natural height for the calculation below.
                v.measure(0, 0);

                // Height is the inflated bar's natural height minus 42 dp converted to pixels. If
                // the measured height is 150 px and DP_to_pixel returns 63, the bar is laid out 87
                // px tall. A result of -1 or -2 would be read as MATCH_PARENT or WRAP_CONTENT.
                @SuppressWarnings("deprecation")
                com.actionbarsherlock.app.ActionBar.LayoutParams lp = new com.actionbarsherlock.app.ActionBar.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (v.getMeasuredHeight() - MediaPlayerUI.DP_to_pixel(42, Preferences.this)));

                getSupportActionBar().setCustomView(v, lp);
                // setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces the whole option mask,
                // clearing the title, home and logo flags, so only the custom view shows.
                getSupportActionBar().setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                // The background drawable is also looked up by name in the skin package, so each
                // skin needs a generic_background drawable.
                getSupportActionBar().setBackgroundDrawable(AddOn_Manager_Service.skinContext.getResources().getDrawable(AddOn_Manager_Service.skinContext.getResources().getIdentifier("generic_background", "drawable", AddOn_Manager_Service.skinPackageName)));

                // Views are found by id names in the skin package. A missing id yields null, and
                // the next call on it throws into the catch below after the custom view is already
                // installed.
                TextView txtView = (TextView) getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txtActionBarTitle", "id", AddOn_Manager_Service.skinPackageName));
                TextView txtViewSub = (TextView) getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txtActionBarInfo", "id", AddOn_Manager_Service.skinPackageName));

                // The title is a fixed string, not a skin resource.
                txtView.setText("Preferences");

                ImageView bar_logo = null;
                bar_logo = (ImageView) getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("logo", "id", AddOn_Manager_Service.skinPackageName));

                // The logo is the only view here that gets a click listener; it receives this
                // activity.
                bar_logo.setOnClickListener(new LogoClickListener(Preferences.this));

            } catch (Exception e) {
                // Any skin lookup failure lands here; the activity goes on with whatever action
                // bar state was reached.
                e.printStackTrace();
            }

            //Start creating new thread
            new PrefsLoaderThread(this).start();

            // Tests the FLAG_DEBUGGABLE bit of this application's info. It runs after the loader
            // thread has been started and relies on the static context still holding this
            // activity.
            isDebuggable = (((Activity) context).getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // Outer failures print only when BoomService.isLoggable is set, unlike the inner
            // catches, which print whenever they run.
            if (BoomService.isLoggable)
                e.printStackTrace();
        }
    }

    /**
     * Builds the whole settings tree in one try block. Any exception stops the build and returns
     * whatever preferenceScreen holds: the partial new tree, or, if creating the screen itself
     * failed, an earlier tree or null.
     */
    @SuppressWarnings("deprecation")
    final PreferenceScreen buildPreferenceScreen() {
        try {
            preferenceScreen = getPreferenceManager().createPreferenceScreen(this);

            // Initial checkbox states come from the default shared preferences, the store the
            // keyed checkboxes write to when toggled; the allow_* feature flags are read from
            // BoomService.mObsPreferences instead.
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

            /*
             *Upgrades Section
             */
            upgradeCategory = new PreferenceCategory(context);
            // Each category is added to the screen before any entries are added to it, so the
            // category already has a PreferenceManager to pass on to its children.
            upgradeCategory.setTitle("Upgrade");
            preferenceScreen.addPreference(upgradeCategory);

            buyProPreference = new DialogPreference(context, null);
            buyProPreference.setTitle("Buy Pro or Premium");
            buyProPreference.setSummary("Upgrade to the Pro or Premium version to unlock the disabled options.");
            upgradeCategory.addPreference(buyProPreference);

            tellFriendPreference = new DialogPreference(context, null);
            tellFriendPreference.setTitle("Tell a friend");
            tellFriendPreference.setSummary("Tell a friend and spread the word about Boom Player");
            upgradeCategory.addPreference(tellFriendPreference);

            /*
             * General Options Section
             */
            //General options category
            PreferenceCategory generalOptions = new PreferenceCategory(context);
            generalOptions.setTitle("General Options");
            preferenceScreen.addPreference(generalOptions);

            //Toggle player start
            CheckBoxPreference mTogglePlayerPref = new CheckBoxPreference(context);
            mTogglePlayerPref.setKey("toggle_player_screen_startup");
            mTogglePlayerPref.setTitle("Start Player Screen");
            // Each getBoolean default is the value shown when the key has never been saved. Most
            // default to false; toggle_visual, enable_video, toggle_headset_controls,
            // allow_swipe_gestures, and show_simple_lists on short displays default to true.
            mTogglePlayerPref.setChecked(mPrefs.getBoolean("toggle_player_screen_startup", false));
            mTogglePlayerPref.setSummary("Enables starting from the Player Screen.");
            generalOptions.addPreference(mTogglePlayerPref);

            //Show Share prompts
            CheckBoxPreference mEnableSharingPref = new CheckBoxPreference(context);
            mEnableSharingPref.setKey("enable_sharing_prompt");
            mEnableSharingPref.setTitle("Enable Sharing Reminders");
            mEnableSharingPref.setChecked(mPrefs.getBoolean("enable_sharing_prompt", false));
            mEnableSharingPref.setSummary("Enables a periodic reminder to share what you are watching or listening to with friends.");
            generalOptions.addPreference(mEnableSharingPref);

            /*
             * Visualization Section
             */

            //Visual options category
            PreferenceCategory visualCategory = new PreferenceCategory(context);
            visualCategory.setTitle("Visualization");
            preferenceScreen.addPreference(visualCategory);

            //Toggle visual
            CheckBoxPreference mToggleVisualPref = new CheckBoxPreference(context);
            mToggleVisualPref.setKey("toggle_visual");
            mToggleVisualPref.setTitle("Enable Visualization");
            mToggleVisualPref.setChecked(mPrefs.getBoolean("toggle_visual", true));
            mToggleVisualPref.setSummary("Enable speaker vibrations (may cause audio to skip).");
            visualCategory.addPreference(mToggleVisualPref);

            //visual Sensitivity
            CheckBoxPreference mVisualSensitivityPref = new CheckBoxPreference(context);
            mVisualSensitivityPref.setKey("visual_sensitivity");
            mVisualSensitivityPref.setTitle("Increase Beat Reaction");
            mVisualSensitivityPref.setChecked(mPrefs.getBoolean("visual_sensitivity", false));
            mVisualSensitivityPref.setSummary("Increases speakers reaction to heavier beats and bass.");

            // FROYO is API 8, so these extra visual controls are added only on Android 2.2 and
            // older. The objects are still built on newer systems, which keeps the later
            // setEnabled calls on them from hitting null.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
                visualCategory.addPreference(mVisualSensitivityPref);

            //Turbo Effect
            CheckBoxPreference mTurboEffectPref = new CheckBoxPreference(context);
            mTurboEffectPref.setKey("toggle_turbo_effect");
            mTurboEffectPref.setTitle("Enable Increased Sensitivity");
            mTurboEffectPref.setChecked(mPrefs.getBoolean("toggle_turbo_effect", false));
            mTurboEffectPref.setSummary("Increases sensitivity of speakers to lighter beats such as snare sounds etc.");

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
                visualCategory.addPreference(mTurboEffectPref);

            //Frame Rate
            frameRatePreference = new DialogPreference(context, null);
            frameRatePreference.setKey("frame_value");
            frameRatePreference.setTitle("Adjust Animation Rate");
            frameRatePreference.setSummary("Adjust animation beat rate, the higher the value the faster the speed. Lower values results in smoother and more accurate animations.");

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
                visualCategory.addPreference(frameRatePreference);

            //Beat Accuracy
            beatAccuracyPreference = new DialogPreference(context, null);
            beatAccuracyPreference.setKey("frame_value");
            beatAccuracyPreference.setTitle("Adjust Beat Accuracy");
            beatAccuracyPreference.setSummary("Adjust the visual to beat accuracy. Higher values mean better visual accuracy (ideal value is 75).");

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
                visualCategory.addPreference(beatAccuracyPreference);

            //Visual syncing
            visualSyncPreference = new DialogPreference(context, null);
            visualSyncPreference.setKey("visual_sync_timing");
            visualSyncPreference.setTitle("Visual Time Syncing");
            visualSyncPreference.setSummary("Adjusts the visual to audio time sync. If you find that visualizations are not in sync, use this to customize timing of the visualization to suit your specific device.");

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
                visualCategory.addPreference(visualSyncPreference);

            // The complementary branch: above API 8 only the speed and sensitivity dialogs are
            // added, and on older systems these two fields are not assigned.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                //Visual Speed
                visualSpeedPreference = new DialogPreference(context, null);
                visualSpeedPreference.setTitle("Visual Speed");
                visualSpeedPreference.setSummary("Adjust the speed of the visualizations. Default value is 15. (Full Version Only)");

                visualCategory.addPreference(visualSpeedPreference);

                //Modify sensitivity
                modifySensitivityPreference = new DialogPreference(context, null);
                modifySensitivityPreference.setTitle("Modify Sensitivity");
                modifySensitivityPreference.setSummary("Adjust the sensitivity of the speakers. Default value is 0. (Full Version Only)");

                visualCategory.addPreference(modifySensitivityPreference);
            }

            /*
             * YouTube & Video Options Section
             */

            //YouTube Controls category
            PreferenceCategory youtubeOptions = new PreferenceCategory(context);
            youtubeOptions.setTitle("YouTube & Video Options");
            preferenceScreen.addPreference(youtubeOptions);

            //Always show Video
            CheckBoxPreference mAlwaysShowVideo = new CheckBoxPreference(context);
            mAlwaysShowVideo.setKey("enable_show_video_screen");
            mAlwaysShowVideo.setTitle("Enable Video Interface");
            mAlwaysShowVideo.setChecked(mPrefs.getBoolean("enable_show_video_screen", false));
            mAlwaysShowVideo.setSummary("Enable this setting to go straight to the Video Interface when playing a video.");
            youtubeOptions.addPreference(mAlwaysShowVideo);

            //Enable Video playback
            CheckBoxPreference mEnableVideoPlayback = new CheckBoxPreference(context);
            mEnableVideoPlayback.setKey("enable_video");
            mEnableVideoPlayback.setTitle("Enable Video Playback");
            mEnableVideoPlayback.setChecked(mPrefs.getBoolean("enable_video", true));
            mEnableVideoPlayback.setSummary("Enable or disable video playback. Disabling video may help if audio playback becomes choppy in some instances.");
            youtubeOptions.addPreference(mEnableVideoPlayback);

            //Enable Video Optimize
            CheckBoxPreference mEnableVideoOptimize = new CheckBoxPreference(context);
            mEnableVideoOptimize.setKey("enable_video_optimize");
            mEnableVideoOptimize.setTitle("Optimize Video Quality");
            mEnableVideoOptimize.setChecked(mPrefs.getBoolean("enable_video_optimize", false));
            mEnableVideoOptimize.setSummary("Enable this option for optimized video quality (may overload CPU on slower devices).");
            youtubeOptions.addPreference(mEnableVideoOptimize);
            // Starts disabled and becomes usable only when the video add-on is reported installed,
            // so this call has to come before the check that may enable it.
            mEnableVideoOptimize.setEnabled(false);

            if (AddOn_Manager_Service.isAddOnInstalled(context, AddOn_Manager_Service.videoAddOn))
                mEnableVideoOptimize.setEnabled(true);

            //cacheYouTubeURL
            CheckBoxPreference mCacheYouTubeUrl = new CheckBoxPreference(context);
            mCacheYouTubeUrl.setKey("cacheYouTubeURL");
            mCacheYouTubeUrl.setTitle("Enable YouTube Caching");
            mCacheYouTubeUrl.setChecked(mPrefs.getBoolean("cacheYouTubeURL", false));
            mCacheYouTubeUrl.setSummary("Enable this option if you would like to cache videos for off-line access.");
            youtubeOptions.addPreference(mCacheYouTubeUrl);

            try {
                // The folder size in bytes is divided by 1024 twice with integer division, so
                // 5,500,000 bytes shows as 5MB and anything under 1,048,576 bytes shows as 0MB. If
                // the size lookup throws, the cache entry is left out and the rest of the screen
                // still builds.
                final long size = Utils.getFolderSize(Utils.getCacheDir());
                cacheSizePreference = new DialogPreference(context, null);
                cacheSizePreference.setKey("toggle_effects");
                cacheSizePreference.setTitle("Cache Size (" + size / 1024 / 1024 + "MB)");
                cacheSizePreference.setSummary("Click here to clear cache.");
                youtubeOptions.addPreference(cacheSizePreference);
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*
             * Media Playback Section
             */
            //EQ & Effect options category
            PreferenceCategory mediaPlayback = new PreferenceCategory(context);
            mediaPlayback.setTitle("Media Playback");
            preferenceScreen.addPreference(mediaPlayback);

            //Graphic EQ
            graphicEqPreference = new DialogPreference(context, null);
            graphicEqPreference.setKey("graphic_eq_preset_value");
            graphicEqPreference.setTitle("Modify Graphic EQ");
            graphicEqPreference.setSummary("Alter your music with a graphical equalizer");
            mediaPlayback.addPreference(graphicEqPreference);

            //Eq Presets
            eqPresetPreference = new DialogPreference(context, null);
            eqPresetPreference.setKey("eq_preset_value");
            eqPresetPreference.setTitle("Modify EQ Presets");
            eqPresetPreference.setSummary("Select an equalizer preset to enhance your music");
            // Added so the screen it opens has an entry; the edition flags below still gate it.
            mediaPlayback.addPreference(eqPresetPreference);

            //DSP Stuff
            dspPreference = new DspPreference(context, null);
            dspPreference.setKey("toggle_bass_boost");
            dspPreference.setTitle("Modify DSP Options");
            dspPreference.setSummary("Apply various DSP filters to your music");
            // Added so the screen it opens has an entry; the edition flags below still gate it.
            mediaPlayback.addPreference(dspPreference);

            //Audio Effects
            audioEffectsPreference = new DialogPreference(context, null);
            audioEffectsPreference.setKey("toggle_effects");
            audioEffectsPreference.setTitle("Apply Audio Effects");
            audioEffectsPreference.setSummary("Apply various audio effects to your music");
            mediaPlayback.addPreference(audioEffectsPreference);

            //Cross Fade
            CheckBoxPreference mCheckCrossFade = new CheckBoxPreference(context);
            mCheckCrossFade.setKey("toggle_cross_fade");
            mCheckCrossFade.setTitle("Enable Cross Fade");
            mCheckCrossFade.setChecked(mPrefs.getBoolean("toggle_cross_fade", false));
            mCheckCrossFade.setSummary("Enable cross fading between tracks");
            mediaPlayback.addPreference(mCheckCrossFade);

            crossfadeLengthPreference = new DialogPreference(context, null);
            crossfadeLengthPreference.setKey("eq_preset_value");
            crossfadeLengthPreference.setTitle("Modify Crossfade Length");
            crossfadeLengthPreference.setSummary("Set the length of crossfading in seconds. Note: May cause a delay when adjusting equalizer.");

            CheckBoxPreference mScreenOffPlayback = new CheckBoxPreference(context);
            mScreenOffPlayback.setKey("toggle_keep_screen_on");
            mScreenOffPlayback.setTitle("Keep Screen On");
            mScreenOffPlayback.setChecked(mPrefs.getBoolean("toggle_keep_screen_on", false));
            mScreenOffPlayback.setSummary("Keeps screen on during audio playback (use this option on if your audio skips while the screen is turned off)");
            mediaPlayback.addPreference(mScreenOffPlayback);

            /*
             * Media Controls Section
             */

            //Media controls category
            PreferenceCategory mMediaControlsCategory = new PreferenceCategory(context);
            mMediaControlsCategory.setTitle("Media Controls");
            preferenceScreen.addPreference(mMediaControlsCategory);

            //Headset Controls
            CheckBoxPreference mToggleHeadsetControls = new CheckBoxPreference(context);
            mToggleHeadsetControls.setKey("toggle_headset_controls");
            mToggleHeadsetControls.setTitle("Enable Headset Controls");
            mToggleHeadsetControls.setChecked(mPrefs.getBoolean("toggle_headset_controls", true));
            mToggleHeadsetControls.setSummary("Enable use of headset controls to control media playback.\n(This feature may not work properly if other music players are installed)");
            mMediaControlsCategory.addPreference(mToggleHeadsetControls);

            //Swipe Controls
            CheckBoxPreference mAllowSwipeControls = new CheckBoxPreference(context);
            mAllowSwipeControls.setKey("allow_swipe_gestures");
            mAllowSwipeControls.setTitle("Allow Swipe Gestures");
            mAllowSwipeControls.setChecked(mPrefs.getBoolean("allow_swipe_gestures", true));
            mAllowSwipeControls.setSummary("Allow the use of swipe gestures to skip tracks");
            mMediaControlsCategory.addPreference(mAllowSwipeControls);

            CheckBoxPreference mToggleUiRun = new CheckBoxPreference(context);
            mToggleUiRun.setKey("headset_insert_start_app");
            mToggleUiRun.setTitle("Headset Insertion");
            mToggleUiRun.setChecked(mPrefs.getBoolean("headset_insert_start_app", false));
            mToggleUiRun.setSummary("Start app automatically when Headset/Headphone is plugged in");
            mMediaControlsCategory.addPreference(mToggleUiRun);

            /*
             * User Interface Options Section
             */

            //UI options category
            PreferenceCategory ui_options = new PreferenceCategory(context);
            ui_options.setTitle("User Interface Options");
            preferenceScreen.addPreference(ui_options);

            if (AudioController.checkScreenSize(context) != 3 || AudioController.checkScreenSize(context) != 4) {
                //Lock screen options
                CheckBoxPreference mLockScreenWidget = new CheckBoxPreference(context);
                mLockScreenWidget.setKey("toggle_lock_screen_widget");
                mLockScreenWidget.setTitle("Enable Lock Screen");
                mLockScreenWidget.setChecked(mPrefs.getBoolean("toggle_lock_screen_widget", false));
                mLockScreenWidget.setSummary("Enables lock screen playback controls.");
                ui_options.addPreference(mLockScreenWidget);
            }

            //Toggle animation
            CheckBoxPreference mToggleAnimation = new CheckBoxPreference(context);
            mToggleAnimation.setKey("toggle_animation");
            mToggleAnimation.setTitle("Enable Toggle Animation");
            mToggleAnimation.setChecked(mPrefs.getBoolean("toggle_animation", false));
            mToggleAnimation.setSummary("Enables animation when switching between Album Art and Playlist view (may lag on slower devices).");
            ui_options.addPreference(mToggleAnimation);

            //Playlist art
            CheckBoxPreference mPlaylistArt = new CheckBoxPreference(context);
            mPlaylistArt.setKey("playlist_art");
            mPlaylistArt.setTitle("Enable Playlist Art");
            mPlaylistArt.setChecked(mPrefs.getBoolean("playlist_art", false));
            mPlaylistArt.setSummary("Enables album art in playlist view (may lag on slower devices).");
            ui_options.addPreference(mPlaylistArt);

            //Lock portrait
            CheckBoxPreference mLockPortrait = new CheckBoxPreference(context);
            mLockPortrait.setKey("enable_lock_portrait");
            mLockPortrait.setTitle("Lock Portrait mode");
            mLockPortrait.setChecked(mPrefs.getBoolean("enable_lock_portrait", false));
            mLockPortrait.setSummary("Locks the main player interface in portrait mode.");
            ui_options.addPreference(mLockPortrait);

            //Lock landscape
            CheckBoxPreference mLockLandscape = new CheckBoxPreference(context);
            mLockLandscape.setKey("enable_lock_landscape");
            mLockLandscape.setTitle("Lock Landscape mode");
            mLockLandscape.setChecked(mPrefs.getBoolean("enable_lock_landscape", false));
            mLockLandscape.setSummary("Locks the main player interface in lanscape mode.");
            ui_options.addPreference(mLockLandscape);

            //lists
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Metrics come from the default display through the static context cast to Activity. A
            // height of exactly 390 px takes this first branch, so only shorter displays reach the
            // second, which changes the title and makes simple lists the default.
            if (metrics.heightPixels >= 390) {
                CheckBoxPreference mSimpleLists = new CheckBoxPreference(context);
                mSimpleLists.setKey("show_simple_lists");
                mSimpleLists.setTitle("Enable simple lists.");
                mSimpleLists.setChecked(mPrefs.getBoolean("show_simple_lists", false));
                mSimpleLists.setSummary("Switch between simple and shelf style library lists. The simple style maybe faster.");
                ui_options.addPreference(mSimpleLists);
            } else if (metrics.heightPixels <= 390) {
                CheckBoxPreference mSimpleLists = new CheckBoxPreference(context);
                mSimpleLists.setKey("show_simple_lists");
                mSimpleLists.setTitle("Switch between simple and shelf style library lists.");
                mSimpleLists.setChecked(mPrefs.getBoolean("show_simple_lists", true));
                mSimpleLists.setSummary("Switch between simple and shelf style library lists. The simple style maybe faster.");
                ui_options.addPreference(mSimpleLists);
            }

            addonsPreference = new DialogPreference(context, null);
            addonsPreference.setTitle("View Addons & Skins");
            addonsPreference.setSummary("View a list of installed Addons and Skins. Select from various skins to modify the look and feel of your interface");
            ui_options.addPreference(addonsPreference);

            //Media scan options category
            PreferenceCategory mediaScanOptions = new PreferenceCategory(context);
            mediaScanOptions.setTitle("Media Options");
            preferenceScreen.addPreference(mediaScanOptions);

            mediaScanPreference = new DialogPreference(context, null);
            mediaScanPreference.setTitle("Media Scanner");
            mediaScanPreference.setSummary("Click here to scan folders for music");
            mediaScanOptions.addPreference(mediaScanPreference);

            albumArtScanPreference = new DialogPreference(context, null);
            albumArtScanPreference.setTitle("Album Art Scanner");
            albumArtScanPreference.setSummary("Click here to scan for new Album Art");
            mediaScanOptions.addPreference(albumArtScanPreference);

            CheckBoxPreference mToggleGetMissingArt = new CheckBoxPreference(context);
            mToggleGetMissingArt.setKey("toggle_get_art");
            mToggleGetMissingArt.setTitle("Get Album Art");
            mToggleGetMissingArt.setChecked(mPrefs.getBoolean("toggle_get_art", false));
            mToggleGetMissingArt.setSummary("Enable to download missing album art when a scan is taking place.");
            mediaScanOptions.addPreference(mToggleGetMissingArt);

            CheckBoxPreference mToggleScanArt = new CheckBoxPreference(context);
            mToggleScanArt.setKey("toggle_scan_startup");
            mToggleScanArt.setTitle("Scan for Album Art");
            mToggleScanArt.setChecked(mPrefs.getBoolean("toggle_scan_startup", false));
            mToggleScanArt.setSummary("Enable automatic scan for Album Art on application start up.");
            mediaScanOptions.addPreference(mToggleScanArt);

            /*
             * General information Section
             */

            PreferenceCategory mGeneralCategory = new PreferenceCategory(context);
            mGeneralCategory.setTitle("General Information");
            preferenceScreen.addPreference(mGeneralCategory);

            DialogPreference mSendCrashLogs = new DialogPreference(context, null);
            mSendCrashLogs.setTitle("Send Logs");
            mSendCrashLogs.setSummary("You can assist our bug fixing and future development efforts by sending crash logs to us for analysis.");
            // The click listener is given both the activity and the preference it is attached to.
            mSendCrashLogs.setOnPreferenceClickListener(new SendLogsClickListener(Preferences.this, mSendCrashLogs));
            mGeneralCategory.addPreference(mSendCrashLogs);

            aboutPreference = new DialogPreference(context, null);
            aboutPreference.setTitle("About Boom Player");
            aboutPreference.setSummary("Legal and other information about Boom Player");
            mGeneralCategory.addPreference(aboutPreference);

            quitPreference = new DialogPreference(context, null);
            quitPreference.setTitle("Quit");
            quitPreference.setSummary("Completely closes the application.");
            mGeneralCategory.addPreference(quitPreference);

            // Permissions are configured before the feature flags are read, and the running thread
            // then pauses 500 ms. An interrupt ends the pause early and is swallowed, and the
            // flags are read anyway.
            BoomService.configureAppPermissions();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                if (BoomService.isLoggable)
                    e.printStackTrace();
            }

            // Every allow_* lookup below defaults to false, so a flag that has never been written
            // disables its feature rather than enabling it.
            if (!BoomService.mObsPreferences.getBoolean("allow_dsp", false))
                dspPreference.setEnabled(false);

            // allow_eq gates both the EQ preset entry and the landscape lock checkbox.
            if (!BoomService.mObsPreferences.getBoolean("allow_eq", false)) {
                eqPresetPreference.setEnabled(false);
                mLockLandscape.setEnabled(false);
            }

            if (!BoomService.mObsPreferences.getBoolean("allow_graphic_eq", false)) {
                if (graphicEqPreference != null)
                    graphicEqPreference.setEnabled(false);
            }

            // Without crossfading, both the crossfade checkbox and the length dialog are disabled.
            if (!BoomService.mObsPreferences.getBoolean("allow_crossfading", false)) {
                mCheckCrossFade.setEnabled(false);

                if (crossfadeLengthPreference != null)
                    crossfadeLengthPreference.setEnabled(false);
            }

            // allow_visuals disables the visualisation toggle and the beat reaction checkbox;
            // above API 8 the latter is not on the screen, so only the toggle is visibly affected.
            if (!BoomService.mObsPreferences.getBoolean("allow_visuals", false)) {
                mToggleVisualPref.setEnabled(false);
                mVisualSensitivityPref.setEnabled(false);
            }

            // The same allow_eq flag also turns the upgrade section into a sharing section: it is
            // retitled and the buy entry removed, leaving only Tell a friend.
            if (BoomService.mObsPreferences.getBoolean("allow_eq", false)) {
                upgradeCategory.setTitle("Share Boom Player");
                upgradeCategory.removePreference(buyProPreference);
            }

            if (!BoomService.mObsPreferences.getBoolean("allow_effects", false)) {
                if (audioEffectsPreference != null)
                    audioEffectsPreference.setEnabled(false);
            }
        } catch (Exception e) {
            // Failures here always print, unlike onCreate's outer catch, and the method still
            // returns the screen below.
            e.printStackTrace();
        }

        return preferenceScreen;
    }

    /*
     * Start the service if it is not running and mark the UI as visible
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Restores the static context that onStop cleared, then starts BoomService only while its
        // globalContext is null. A failure to start is printed and does not stop the resume.
        super.onResume();

        context = Preferences.this;

        try {
            if (BoomService.globalContext == null)
                startService(new Intent(Preferences.this, BoomService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set here as well as in onCreate; onStop is where it goes back to false.
        BoomService.isUiActivity_Visible = true;
    }

    /*
     * Set Widget visible flag
     * @see android.preference.PreferenceActivity#onPause()
     */
    @Override
    protected void onPause() {
        // Marks the widget as visible only when both MediaWidgetProvider statics are non-null;
        // nothing in this method sets the flag back to false.
        super.onPause();

        try {
            if (MediaWidgetProvider.appContext != null & MediaWidgetProvider.widgetManager != null)
                BoomService.isWidgetVisible = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Nullify references to layout views
     */
    private void releaseViews() {
        // Drops references to views, dialogs and preference fields so they can be collected once
        // the activity is gone. The null checks do not change the result, since the field ends up
        // null either way. Because context is static, clearing it also clears it for any newer
        // Preferences instance that has already set it.
        if (listView != null)
            listView = null;

        if (titleView != null)
            titleView = null;

        if (subtitleView != null)
            subtitleView = null;

        if (statusView != null)
            statusView = null;

        if (detailView != null)
            detailView = null;

        if (dialog != null)
            dialog = null;

        if (secondaryDialog != null)
            secondaryDialog = null;

        if (seekBar != null)
            seekBar = null;

        if (context != null)
            context = null;

        if (mainPreference != null)
            mainPreference = null;

        if (dspPreference != null)
            dspPreference = null;

        if (graphicEqPreference != null)
            graphicEqPreference = null;

        if (eqPresetPreference != null)
            eqPresetPreference = null;

        if (buyProPreference != null)
            buyProPreference = null;

        if (tellFriendPreference != null)
            tellFriendPreference = null;

        if (audioEffectsPreference != null)
            audioEffectsPreference = null;

        if (crossfadeLengthPreference != null)
            crossfadeLengthPreference = null;

        if (aboutPreference != null)
            aboutPreference = null;

        if (quitPreference != null)
            quitPreference = null;

        if (addonsPreference != null)
            addonsPreference = null;

        if (albumArtScanPreference != null)
            albumArtScanPreference = null;

        if (mediaScanPreference != null)
            mediaScanPreference = null;

        if (frameRatePreference != null)
            frameRatePreference = null;

        if (beatAccuracyPreference != null)
            beatAccuracyPreference = null;

        if (visualSyncPreference != null)
            visualSyncPreference = null;
    }

    /**
     * Marks the UI hidden and clears the static context; onResume sets both again, so between
     * onStop and the next onResume any read of context sees null.
     */
    @Override
    protected void onStop() {
        super.onStop();

        try {
            BoomService.isUiActivity_Visible = false;

            if (context != null)
                context = null;
        } catch (Exception e) {
            if (BoomService.isLoggable)
                e.printStackTrace();
        }
    }

    /**
     * The service is told first to finish this activity; finish() follows in every case, so back
     * always closes the screen.
     */
    @Override
    public void onBackPressed() {
        // If globalContext is null or not a BoomService, the cast or call throws. The exception
        // is caught and finish() still runs.
        try {
            ((BoomService) BoomService.globalContext).finishCurrentActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Call super and release held references
     */
    @Override
    protected void onDestroy() {
        // The framework teardown runs first, then the held fields are released; like onStop, this
        // leaves the static context null.
        super.onDestroy();
        releaseViews();
        if (context != null)
            context = null;
    }
}
