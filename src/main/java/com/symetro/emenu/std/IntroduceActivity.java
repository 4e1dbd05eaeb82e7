/*
 * Holds the state of an introduction screen that switches between an image slideshow and a video
 * for one language. onCreate applies the saved language, inflates the layout and starts
 * IntroduceLoadTask. The static helpers take the activity and read or fill its package-private
 * fields, so initViews must bind the views and loadContent must fill the paths before showMode,
 * setListeners or togglePlayback use them. Video goes through one MediaPlayer whose prepared flag
 * gates start and pause, and onDestroy releases it.
 */
package com.symetro.emenu.std;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.adapter.NavigationAdapter;
import com.symetro.emenu.model.MenuItem;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.FileUtil;
import com.symetro.emenu.widget.ImageSwitchView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the introduction images or video for one language. The heavy work runs in
 * IntroduceLoadTask and IntroducePictureLoader, which call the static helpers below with the
 * activity.
 */
public class IntroduceActivity extends Activity {
	SurfaceView videoView;
	SurfaceHolder videoHolder;
	MediaPlayer mediaPlayer;
	String videoPath;
	String coverPath;
	boolean hasImages;
	boolean hasVideo;
	String contentDir;
	String unusedPath;
	Map languageMap;
	String title;
	List imagePaths;
	Button backButton;
	ListView navigationList;
	ImageSwitchView imageSwitcher;
	Button imageButton;
	Button videoButton;
	float ratio;
	NavigationAdapter navAdapter;
	int[] indexes;
	/**
	 * Set to false before each prepareAsync and to true only through setPrepared; togglePlayback
	 * calls start or pause only while it is true.
	 */
	boolean prepared = false;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both the landscape and the portrait branch request landscape, so a rotation always pins
		// the screen back to landscape.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
	}
	
	@Override
	public void onBackPressed() {
		// Auto-play is paused before leaving so the switcher stops cycling images.
		if(imageSwitcher.isAutoPlaying()) {
			imageSwitcher.pauseAutoPlay();
		}
		
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSettings.applyLanguage(getApplicationContext());
		setContentView(R.layout.activity_introduce);
		new IntroduceLoadTask(this).execute("");
	}

	@Override
	protected void onDestroy() {
		// The player is released only here; clearMediaPlayer drops the reference without releasing
		// it.
		if(mediaPlayer!=null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	static void initViews(IntroduceActivity activity) {
		activity.navigationList = (ListView) activity.findViewById(R.id.introduce_navigation);
		activity.imageButton = (Button) activity.findViewById(R.id.introduce_image_btn);
		activity.videoButton = (Button) activity.findViewById(R.id.introduce_video_btn);
		activity.backButton = (Button) activity.findViewById(R.id.introduce_back_btn);
		activity.imageSwitcher = (ImageSwitchView) activity.findViewById(R.id.introduce_image);
		activity.videoView = (SurfaceView) activity.findViewById(R.id.introduce_video);
		// playIcon and errorText are declared at the end of the class but are bound here with the
		// other views.
		activity.playIcon = (ImageView) activity.findViewById(R.id.introduce_play);
		activity.errorText = (TextView) activity.findViewById(R.id.introduce_error);
		activity.videoHolder = activity.videoView.getHolder();
		// The surface buffer is fixed at 100 by 100 pixels, and push buffers are requested so the
		// MediaPlayer can draw into it.
		activity.videoHolder.setFixedSize(100, 100);
		activity.videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	static void loadItem(IntroduceActivity activity, int index) {
		new IntroducePictureLoader(activity).execute(index);
	}

	// Reads the language list and the navigation items of the given language from the content directory
	static void loadContent(IntroduceActivity activity, String language) {
		// When the shared path is empty, it is rebuilt from the app directory the same way
		// MyApplication.onCreate sets it, so the method also works if that setup has not run.
		if (AppSettings.lastDetail == null || AppSettings.lastDetail.equals("")) {
			AppSettings.lastMessage = FileUtil.getAppDirectory();
			AppSettings.lastDetail = AppSettings.lastMessage + "/pic";
		}
		List items = new ArrayList();
		// An apiVersion of 0 reads from the demo folder; any other value reads from
		// multiLangeContent.
		if (AppSettings.apiVersion == 0) {
			activity.contentDir = AppSettings.lastDetail + "/demo/";
		} else {
			activity.contentDir = AppSettings.lastDetail + "/multiLangeContent/";
		}
		File languageFile = new File(activity.contentDir + "language.txt");
		if (languageFile.exists()) {
			activity.languageMap = new LinkedHashMap();
			StringBuffer buffer = new StringBuffer();
			try {
				// The language file's lines are joined with no separator, so entries must be split
				// by commas even across line breaks.
				BufferedReader reader = new BufferedReader(new FileReader(languageFile));
				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
			} catch (IOException e) {
				System.err.println("File Error!");
			}
			String[] entries = buffer.toString().split(",");
			for (String entry : entries) {
				// Only entries with exactly one "|" are kept, and the second part is both key and
				// value; "x|English" maps "English" to "English", so the title lookup below finds
				// a match only when language equals that second part.
				String[] parts = entry.split("\\|");
				if (parts.length == 2) {
					String name = parts[1];
					activity.languageMap.put(name, name);
				}
			}
		}
		File itemsFile = new File(activity.contentDir + "ShowItems_" + language + ".txt");
		if (itemsFile.exists()) {
			activity.imagePaths = new ArrayList();
			List<String> lines = new ArrayList<String>();
			try {
				BufferedReader reader = new BufferedReader(new FileReader(itemsFile));
				String line;
				while ((line = reader.readLine()) != null) {
					// keep only lines whose first or second flag is "0"
					if (!line.startsWith("0") && !line.startsWith("0", 1)) {
						continue;
					}
					lines.add(line);
				}
			} catch (IOException e) {
				System.err.println("File Error!");
			}
			for (String line : lines) {
				String[] parts = line.split(",");
				// Lines without exactly four comma-separated parts are skipped.
				// "0,Lobby,img/a.jpg,icon/a.png;" gives the name "Lobby", the icon lastMessage +
				// "/icon/a.png" with semicolons removed, and the image lastMessage + "/img/a.jpg".
				if (parts.length == 4) {
					String name = parts[1];
					String iconPath = AppSettings.lastMessage + "/" + parts[3].replace(";", "");
					MenuItem item = new MenuItem();
					item.setIconPath(iconPath);
					item.setName(name);
					items.add(item);
					activity.imagePaths.add(AppSettings.lastMessage + "/" + parts[2]);
				}
			}
		}
		// The adapter, cover and title stay unset when the files are missing or hold no usable
		// rows, so later code must allow for null.
		if (items.size() > 0) {
			activity.navAdapter = new NavigationAdapter(activity, items);
		}
		if (activity.imagePaths != null && activity.imagePaths.size() > 0) {
			// The first image path is used as the cover.
			activity.coverPath = (String) activity.imagePaths.get(0);
		}
		if (activity.languageMap != null && activity.languageMap.size() > 0) {
			activity.title = (String) activity.languageMap.get(language);
		}
	}

	// 0 shows the images, 1 shows the video
	static void showMode(IntroduceActivity activity, int mode) {
		// Each mode disables its own button and enables the other, so the user can switch only to
		// the mode not showing.
		switch (mode) {
			case 0:
				activity.imageButton.setEnabled(false);
				activity.videoButton.setEnabled(true);
				activity.videoView.setVisibility(View.GONE);
				activity.playIcon.setVisibility(View.GONE);
				if (activity.hasImages) {
					// The error text is hidden only when the switcher was not already visible; if
					// it was, the error text keeps its current state.
					if (activity.imageSwitcher.getVisibility() != View.VISIBLE) {
						activity.imageSwitcher.setVisibility(View.VISIBLE);
						activity.errorText.setVisibility(View.GONE);
					}
				} else {
					activity.imageSwitcher.setVisibility(View.GONE);
					activity.errorText.setVisibility(View.VISIBLE);
					activity.errorText.setText(R.string.lbl_intro_file_no);
				}
				break;
			case 1:
				activity.videoButton.setEnabled(false);
				activity.imageButton.setEnabled(true);
				activity.imageSwitcher.setVisibility(View.GONE);
				// The video surface and play icon are shown only when hasVideo is set; otherwise
				// the same no-file message as image mode is shown.
				if (activity.hasVideo) {
					activity.videoView.setVisibility(View.VISIBLE);
					activity.playIcon.setVisibility(View.VISIBLE);
					activity.errorText.setVisibility(View.GONE);
				} else {
					activity.videoView.setVisibility(View.GONE);
					activity.playIcon.setVisibility(View.GONE);
					activity.errorText.setVisibility(View.VISIBLE);
					activity.errorText.setText(R.string.lbl_intro_file_no);
				}
				break;
			default:
				break;
		}
	}

	static void setListeners(IntroduceActivity activity) {
		activity.imageButton.setOnClickListener(new IntroduceFirstPageListener(activity));
		activity.videoButton.setOnClickListener(new IntroduceSecondPageListener(activity));
		activity.backButton.setOnClickListener(new IntroduceSkipListener(activity));
		activity.imageSwitcher.setOnClickListener(new IntroduceNoOpClickListener(activity));
		activity.imageSwitcher.setOnTouchListener(new IntroduceSwipeTouchListener(activity));
		activity.videoView.setOnClickListener(new IntroduceReplayListener(activity));
	}

	static void togglePlayback(IntroduceActivity activity) {
		if (activity.mediaPlayer != null) {
			// The play icon and error text change even when the player is not yet prepared, but
			// start and pause are called only after preparation.
			if (!activity.mediaPlayer.isPlaying()) {
				if (activity.prepared) {
					activity.mediaPlayer.start();
				}
				activity.playIcon.setVisibility(View.GONE);
				activity.errorText.setVisibility(View.GONE);
			} else {
				if (activity.prepared) {
					activity.mediaPlayer.pause();
				}
				activity.playIcon.setVisibility(View.VISIBLE);
				activity.errorText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Always returns true after marking the player as ready.
	 */
	static boolean setPrepared(IntroduceActivity activity) {
		activity.prepared = true;
		return true;
	}

	static void preparePlayer(IntroduceActivity activity) {
		try {
			activity.mediaPlayer = new MediaPlayer();
			activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			activity.mediaPlayer.setLooping(false);
			activity.mediaPlayer.setDataSource(activity.videoPath);
			activity.mediaPlayer.setDisplay(activity.videoHolder);
			// The flag is cleared before prepareAsync so togglePlayback does not start a player
			// that is still preparing.
			activity.prepared = false;
			activity.mediaPlayer.prepareAsync();
			activity.mediaPlayer.setOnPreparedListener(new IntroduceVideoPreparedListener(activity));
			activity.mediaPlayer.setOnCompletionListener(new IntroduceVideoCompletionListener(activity));
			activity.mediaPlayer.setOnErrorListener(new IntroduceErrorListener(activity));
		} catch (Exception e) {
			activity.mediaPlayer = null;
			activity.videoView.setVisibility(View.GONE);
			activity.playIcon.setVisibility(View.GONE);
			activity.errorText.setVisibility(View.VISIBLE);
			activity.errorText.setText(R.string.lbl_intro_file_invalid);
		}
	}

	/**
	 * Clears the shared player field and returns null, without releasing the player.
	 */
	static MediaPlayer clearMediaPlayer(IntroduceActivity activity) {
		activity.mediaPlayer = null;
		return null;
	}
	
	TextView errorText;
	ImageView playIcon;
	/**
	 * The surface callback is created with the activity instance.
	 */
	SurfaceHolder.Callback holderCallback = new IntroduceSurfaceCallback(this);
}
