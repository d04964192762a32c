/*
 * Loads frame-by-frame animations packed in the app's assets and keeps them on the Application
 * object for the rest of the app. Each Load method passes an asset type number to
 * loadJSONFromAsset, which maps it to a folder through a get...AssetDirectory method and reads
 * that folder's configgif.json. The parsed header goes into the one shared currentDanceConfig, and
 * each listed frame image is decoded by getBitmapFromAsset and appended, with a fixed duration, to
 * that method's own AnimationDrawable field. Because every loader overwrites the same config
 * object, currentDanceConfig() reflects whichever load ran last. onCreate resets that state,
 * publishes the static instance and starts OneSignal push registration, while doGetImageFromCache
 * reads a cached bitmap from external or private storage.
 */
package com.solsaza.sonamoni;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimationApp extends Application {

	/**
	 * Single config object reused by every loader. Its fields and frame list are replaced on each
	 * load, so it describes only the most recent animation loaded, and it stays null until the
	 * first load creates it.
	 */
	private PoemImgsConfig currentDanceConfig;
	/**
	 * Created empty in onCreate; the loaders fill currentDanceConfig.lstFrame instead of this
	 * list.
	 */
	private List<AnimFrame> lstFrame;

	/**
	 * Set to the running Application in onCreate, so it is null before that call.
	 */
	public static AnimationApp instance=null;
	public static boolean isComplete = false;

	int flag,flag1=0;

	/**
	 * One drawable per animation, each replaced by a new instance at the start of its Load method.
	 * A failed load leaves the field holding only the frames added before the error, possibly
	 * none.
	 */
	AnimationDrawable boyanim,girlanim,textanim, chandanim,momanim, chandmamatextanim,elephantanim,horseanim,sonamoniAnim,sonamonitextanim,birdanim, talgachanim, talgachtextanim;



	AnimationDrawable animation;
	AnimationDrawable treeAnimation;



	@Override
	public void onCreate() {
		// Application.onCreate runs when the process starts, before any activity, so the reset
		// below happens before any loader can be called.
		super.onCreate();
		lstFrame = new ArrayList<AnimFrame>();
		currentDanceConfig = null;
		// Publishing the instance here lets static callers reach the loaders and drawables once
		// the process is up.
		instance = this;
		// Push registration is started before the ids callback is registered.
		OneSignal.startInit(this).init();


		OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
			@Override
			public void idsAvailable(String userId, String registrationId) {
				// The callback only logs to standard output, printing the literal text null when
				// no registration id is available.
				System.out.println("OneSignal UserId:" + userId);
				if (registrationId != null)
					System.out.println("OneSignal RegistrationId:" + registrationId);
				else
					System.out.println("OneSignal RegistrationId:null");
			}
		});

	}

	/**
	 * Builds girlanim from the girl folder, asset type 3. Returns true when the config and every
	 * frame decode. Any exception, from JSON parsing or an asset read, is printed and turns the
	 * result into false without being rethrown. imgDensity is only passed on to the directory
	 * lookup, which ignores it.
	 */
	public synchronized boolean LoadGirlConfiguration(int imgDensity) {
		boolean bRet = true;
		try {

			// A fresh drawable is assigned before anything can fail, so the previous girl
			// animation is discarded even if this load fails.
			girlanim=new AnimationDrawable();
			JSONObject obj = new JSONObject(loadJSONFromAsset(3, imgDensity));
			// Created lazily because onCreate leaves the shared config null; every loader repeats
			// this same check.
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			// Each getString or getInt call throws if its key is missing or has the wrong type,
			// which ends the load before any frame is added.
			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			// Clearing the list instead of replacing it keeps one list object across loads. Anyone
			// holding the list from an earlier load sees it emptied and then refilled with this
			// animation's frames.
			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			// Frames are added in array order, so the JSON order is the playback order. An empty
			// frames array yields a drawable with no frames, and the method still returns true.
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);

				// The ol value is a file name inside the same folder that holds the config; for
				// example, an ol of a.png becomes the asset path girl/a.png.
				BitmapDrawable frame = getBitmapFromAsset("girl/"+stFrame.ol);

				// Each frame lasts 90 ms regardless of the fps value read above, so ten frames
				// make a 900 ms cycle.
				girlanim.addFrame(frame, 90);


			}

		} catch (Exception e) {
			// The stack trace goes to the log, and the boolean carries the failure back to the
			// caller.
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}

	/**
	 * Same steps as the girl loader, but for asset type 2 and the boy folder, filling boyanim with
	 * 90 ms frames.
	 */
	public synchronized boolean LoadBoyConfiguration(int imgDensity) {
		boolean bRet = true;
		try {
			boyanim=new AnimationDrawable();

			JSONObject obj = new JSONObject(loadJSONFromAsset(2, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);

				// The prefix matches getBoyAssetDirectory, so the config and the frames come from
				// one folder.
				BitmapDrawable frame = getBitmapFromAsset("boy/"+stFrame.ol);
				boyanim.addFrame(frame, 90);



			}


		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}

	/**
	 * Loads textanim from text-xhdpi, asset type 4, with long 880 ms frames; five frames take 4.4
	 * seconds per cycle.
	 */
	public synchronized boolean LoadTextConfiguration(int imgDensity) {
		boolean bRet = true;
		try {

			textanim=new AnimationDrawable();
			JSONObject obj = new JSONObject(loadJSONFromAsset(4, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);

				// This prefix equals the value of getTextAssetDirectory. Changing one without the
				// other reads the config and the frames from different folders.
				BitmapDrawable frame = getBitmapFromAsset("text-xhdpi/"+stFrame.ol);

				textanim.addFrame(frame, 880);



			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}

	/**
	 * Loads chandanim from chand-mdpi, asset type 5, showing each frame for 100 ms.
	 */
	public synchronized boolean LoadChandConfiguration(int imgDensity) {
		boolean bRet = true;
		try {
			chandanim=new AnimationDrawable();
			JSONObject obj = new JSONObject(loadJSONFromAsset(5, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath = obj.getString("awspath");


			if (currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for (int i = 0; i < jsonArray.length(); i++) {
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);


				BitmapDrawable frame = getBitmapFromAsset("chand-mdpi/"+stFrame.ol);

				chandanim.addFrame(frame, 100);


			}
		} catch(Exception e){
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}

	/**
	 * Loads momanim from the chandmama folder, asset type 8, at 90 ms per frame.
	 */
	public synchronized boolean LoadMotherClickConfiguration(int imgDensity) {
		boolean bRet = true;
		try {
			momanim=new AnimationDrawable();

			// The number 8 must match the chandmama branch in loadJSONFromAsset, and the frame
			// prefix below must match getMotherAnimAssetDirectory.
			JSONObject obj = new JSONObject(loadJSONFromAsset(8, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);


				BitmapDrawable frame = getBitmapFromAsset("chandmama/"+stFrame.ol);

				momanim.addFrame(frame, 90);

			}


		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}

	/**
	 * Loads chandmamatextanim from chandmama-text-xhdpi, asset type 9, at 670 ms per frame.
	 */
	public synchronized boolean LoadChandMamaTextConfiguration(int imgDensity) {
		boolean bRet = true;
		try {
			chandmamatextanim=new AnimationDrawable();
			JSONObject obj = new JSONObject(loadJSONFromAsset(9, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath = obj.getString("awspath");


			if (currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for (int i = 0; i < jsonArray.length(); i++) {
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);


				BitmapDrawable frame = getBitmapFromAsset("chandmama-text-xhdpi/"+stFrame.ol);

				chandmamatextanim.addFrame(frame, 670);

			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}


	/**
	 * Loads elephantanim from the elephant folder, asset type 23, with 30 ms frames; 20 frames run
	 * in 600 ms.
	 */
	public synchronized boolean LoadElephantAnimation(int imgDensity) {
		boolean bRet = true;
		try {
			elephantanim=new AnimationDrawable();

			JSONObject obj = new JSONObject(loadJSONFromAsset(23, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);


				BitmapDrawable frame = getBitmapFromAsset("elephant/"+stFrame.ol);

				elephantanim.addFrame(frame, 30);

			}


		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}


	/**
	 * Loads horseanim from the horse folder, asset type 24, at 40 ms per frame.
	 */
	public synchronized boolean LoadHorseAnimation(int imgDensity) {
		boolean bRet = true;
		try {
			horseanim=new AnimationDrawable();

			JSONObject obj = new JSONObject(loadJSONFromAsset(24, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);


				BitmapDrawable frame = getBitmapFromAsset("horse/"+stFrame.ol);

				horseanim.addFrame(frame, 40);

			}


		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}

	/**
	 * Fills sonamoniAnim from sonamoni_boy, asset type 25, at 140 ms per frame.
	 */
	public synchronized boolean LoadSonamoniAnimation(int imgDensity) {
		boolean bRet = true;
		try {
			sonamoniAnim=new AnimationDrawable();

			JSONObject obj = new JSONObject(loadJSONFromAsset(25, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);


				BitmapDrawable frame = getBitmapFromAsset("sonamoni_boy/"+stFrame.ol);

				sonamoniAnim.addFrame(frame, 140);


			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}

	/**
	 * Fills sonamonitextanim from sonamoni-text, asset type 26. At 1000 ms each, every frame shows
	 * for one full second.
	 */
	public synchronized boolean LoadSonamoniTextConfiguration(int imgDensity) {
		boolean bRet = true;
		try {
			sonamonitextanim=new AnimationDrawable();
			JSONObject obj = new JSONObject(loadJSONFromAsset(26, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);


				BitmapDrawable frame = getBitmapFromAsset("sonamoni-text/"+stFrame.ol);


				sonamonitextanim.addFrame(frame, 1000);

			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}

	/**
	 * Loads birdanim from the bird folder, asset type 27, with 25 ms frames, the shortest duration
	 * in this class.
	 */
	public synchronized boolean LoadBirdAnimation(int imgDensity) {
		boolean bRet = true;
		try {
			birdanim=new AnimationDrawable();
			JSONObject obj = new JSONObject(loadJSONFromAsset(27, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);


				BitmapDrawable frame = getBitmapFromAsset("bird/"+stFrame.ol);

				birdanim.addFrame(frame, 25);

			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}


	/**
	 * Loads talgachanim from the talgach folder, asset type 28, at 90 ms per frame.
	 */
	public synchronized boolean LoadTalgachAnimation(int imgDensity) {
		boolean bRet = true;
		try {
			talgachanim=new AnimationDrawable();
			JSONObject obj = new JSONObject(loadJSONFromAsset(28, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);


				BitmapDrawable frame = getBitmapFromAsset("talgach/"+stFrame.ol);

				talgachanim.addFrame(frame, 90);

			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}




	/**
	 * Loads talgachtextanim from talgach-text-xhdpi, asset type 29, at 800 ms per frame.
	 */
	public synchronized boolean LoadTalgachTextConfiguration(int imgDensity) {
		boolean bRet = true;
		try {
			talgachtextanim=new AnimationDrawable();
			JSONObject obj = new JSONObject(loadJSONFromAsset(29, imgDensity));
			if(currentDanceConfig==null)
				currentDanceConfig = new PoemImgsConfig();

			currentDanceConfig.version = obj.getString("version");
			currentDanceConfig.name = obj.getString("name");
			currentDanceConfig.klones = obj.getInt("klones");
			currentDanceConfig.fps = obj.getInt("fps");
			currentDanceConfig.bg1 = obj.getString("bg1");
			currentDanceConfig.bg2 = obj.getString("bg2");
			currentDanceConfig.bg3 = obj.getString("bg3");
			currentDanceConfig.defbg = obj.getString("defbg");
			currentDanceConfig.awspath= obj.getString("awspath");


			if(currentDanceConfig.lstFrame == null)
				currentDanceConfig.lstFrame = new ArrayList<AnimFrame>();
			else
				currentDanceConfig.lstFrame.clear();


			JSONArray jsonArray = obj.getJSONArray("frames");
			for(int i=0;i<jsonArray.length();i++)
			{
				AnimFrame stFrame = new AnimFrame();
				stFrame.ol = jsonArray.getJSONObject(i).getString("ol");
				currentDanceConfig.lstFrame.add(stFrame);


				BitmapDrawable frame = getBitmapFromAsset("talgach-text-xhdpi/"+stFrame.ol);


				talgachtextanim.addFrame(frame, 800);

			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return (bRet);
	}




	/**
	 * Opens the named asset path, decodes the stream into a Bitmap and wraps it in a
	 * BitmapDrawable. An IOException from open propagates to the calling loader, which catches it
	 * and returns false.
	 */
	private BitmapDrawable getBitmapFromAsset(String strName) throws IOException {
		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(strName);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		BitmapDrawable bitmapDraw = new BitmapDrawable(bitmap);
		return (bitmapDraw);
	}

	/**
	 * Synchronized like the loaders, so the call waits for any loader in progress to finish before
	 * handing back the shared config. Returns null before the first load.
	 */
	public synchronized PoemImgsConfig currentDanceConfig() {
		return (currentDanceConfig);
	}

	/**
	 * Maps an asset type code to its folder, appends configgif.json and returns the file's text
	 * decoded as UTF-8. The known codes are 2, 3, 4, 5, 8, 9 and 23 to 29; for example, code 24
	 * gives horse/configgif.json. An IOException is printed and yields null, which the calling
	 * loader then hands to the JSONObject constructor inside its own try block.
	 */
	private String loadJSONFromAsset(int iAssetType, int imgDensity) {
		String json = null;
		try {

			String assetDir = null;
			// Every animation folder uses this same config file name.
			String configFileName = "configgif.json";

			if(iAssetType == 3) {
				assetDir = getGirlAssetDirectory(imgDensity);
				// String.format with Locale.US joins the folder and file name with a slash, giving
				// girl/configgif.json for code 3.
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if(iAssetType == 2) {
				assetDir = getBoyAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType==4) {
				assetDir = getTextAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType == 5) {
				assetDir = getChandAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType == 8) {
				assetDir = getMotherAnimAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType==9) {
				assetDir = getChandMamaTextAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType==23) {
				assetDir = getElephantAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType==24) {
				assetDir = getHorseAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType==25) {
				assetDir = getSonamoniBoyAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType==26) {
				assetDir = getSonamoniTextAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType==27) {
				assetDir = getBirdAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType==28) {
				assetDir = getTalgachAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			else if (iAssetType==29) {
				assetDir = getTalgachTextAssetDirectory(imgDensity);
				assetDir = String.format(Locale.US, "%s/%s", assetDir, configFileName);
			}
			// Load the JSON config file that lists the animation frames
			InputStream is = getAssets().open(assetDir);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// The bytes are decoded explicitly as UTF-8 rather than with the platform default
			// charset.
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Each directory getter ignores imgDensity and returns a fixed folder name. That folder must
	 * agree with the prefix its loader puts in front of frame names.
	 */
	public String getBoyAssetDirectory(int imgDensity) {
		return "boy";
	}

	public String getTextAssetDirectory(int imgDensity) {
		return "text-xhdpi";
	}

	public String getGirlAssetDirectory(int imgDensity) {
		return "girl";
	}

	public String getChandAssetDirectory(int imgDensity) {
		return "chand-mdpi";
	}

	public String getMotherAnimAssetDirectory(int imgDensity) {
		return "chandmama";
	}

	public String getChandMamaTextAssetDirectory(int imgDensity) {
		return "chandmama-text-xhdpi";
	}

	/**
	 * Strips the last extension and appends _0_0.png, because imgDensity is fixed at 0 here. For
	 * example, frame12.jpg becomes frame12_0_0.png, a.b.png becomes a.b_0_0.png, and a name
	 * without a dot keeps its whole text, so abc becomes abc_0_0.png.
	 */
	public String getFrameImageFileName(String fileName) {
		int imgDensity=0;
		// The pattern needs at least one non-dot character after the final dot, so a name ending
		// in a dot keeps that dot, and x. becomes x._0_0.png.
		fileName = fileName.replaceFirst("[.][^.]+$", ""); // remove .ext
		return String.format(Locale.US, "%s_%d_%d.png", fileName, imgDensity, 0);
	}

	public String getElephantAssetDirectory(int imgDensity) {
		return "elephant";
	}

	public String getSonamoniBoyAssetDirectory(int imgDensity) {
		return "sonamoni_boy";
	}

	public String getHorseAssetDirectory(int imgDensity) {
		return "horse";
	}
	public String getSonamoniTextAssetDirectory(int imgDensity) {
		return "sonamoni-text";
	}

	public String getBirdAssetDirectory(int imgDensity) {
		return "bird";
	}


	public String getTalgachAssetDirectory(int imgDensity) {
		return "talgach";
	}

	public String getTalgachTextAssetDirectory(int imgDensity) {
		return "talgach-text-xhdpi";
	}


	/**
	 * Returns the decoded bitmap for a cached file name. It returns null when the file does not
	 * exist, when decoding yields nothing, or when any exception occurs.
	 */
	public Bitmap doGetImageFromCache(String sThumbnailFile)
	{
		// Look in the PoemImg folder on external storage when it is mounted,
		// otherwise in the application's private file space
		Bitmap bitmap = null;
		try {

			// Only the mounted state selects external storage. Any other state, including mounted
			// read-only, falls back to the app's private storage.
			boolean mExternalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

			if (mExternalStorageAvailable)
			{
				//check if the image file exists in the PoemImg directory
				File sdImageMainDirectory = new File(Environment.getExternalStorageDirectory(), "PoemImg");
				// The folder is created on first use even though this method only reads. If the
				// folder is still absent afterwards, the exists check below finds no file and null
				// is returned.
				if(! sdImageMainDirectory.exists()){
					sdImageMainDirectory.mkdirs();
				}

				File sdImageFileName = new File(sdImageMainDirectory, sThumbnailFile);
				if(sdImageFileName.exists())
					bitmap = BitmapFactory.decodeFile(sdImageFileName.getAbsolutePath());
			}
			else
			{
				// getFileStreamPath resolves the name inside the app's private files directory,
				// the same place openFileOutput writes to.
				File filePathBitmap = getFileStreamPath(sThumbnailFile);
				if(filePathBitmap.exists())
				{
					FileInputStream fileInputStream = new FileInputStream(filePathBitmap);
					bitmap = BitmapFactory.decodeStream(fileInputStream);
					fileInputStream.close();
				}
			}
		} catch (Exception e) {
			// Any failure is reported as null, the same result a caller gets for a missing file.
			bitmap = null;
		}

		return(bitmap);
	}




}
