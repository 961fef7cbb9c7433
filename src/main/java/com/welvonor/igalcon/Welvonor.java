/*
 * Hosts a native game in a GLSurfaceView and exposes static helpers for assets, sound, music,
 * keyboard and URLs, all reached through the static instance. GameRenderer calls setupSurface,
 * tick and paintFrame on the GL thread. Touch and key input reach native code through event only
 * while initialized is true. onPause saves and tears down native state and media, and the next
 * unpaused frame rebuilds it through setupSurface. The frame, input and native methods are
 * synchronized on this one object, so rendering and input forwarding never run native code at the
 * same time.
 */
package com.welvonor.igalcon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.android.vending.licensing.a_2;
import com.android.vending.licensing.l;
import com.android.vending.licensing.u;
import com.qixin.wigalconp.R;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Welvonor extends Activity {

	static final int CODE_0 = 0;
	static final int CODE_1 = 1;
	static final int CODE_2 = 2;
	static final int CODE_3 = 3;
	/**
	 * EVENT_ values are the type codes passed as event's first argument.
	 */
	static final int EVENT_KEY_DOWN = 4;
	static final int EVENT_KEY_UP = 5;
	static final int EVENT_TOUCH_DOWN = 6;
	static final int EVENT_TOUCH_MOVE = 7;
	static final int EVENT_TOUCH_UP = 8;
	static final int CODE_9 = 9;
	static final int CODE_10 = 10;

    private static final String BASE64_PUBLIC_KEY="YOUR_BASE64_PUBLIC_KEY";

    // Generate your own 20 random bytes, and put them here.
    private static final byte[] g_SALT = new byte[] {
    	(byte) 0, (byte) 0, (byte) 0, (byte) 0,
    	(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
    	(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
    	(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
    };

	public static GameRenderer renderer;
	private GLSurfaceView glView;
	private PowerManager.WakeLock wakeLock;
	/**
	 * True from setupSurface's init and restore until onPause's deinit; tick, paintFrame and input
	 * forwarding all check it.
	 */
	public boolean initialized = false;
	/**
	 * Starts true, so GameRenderer draws nothing until onResume clears it.
	 */
	public boolean paused = true;
	/**
	 * Set in onCreate; every static helper and setupSurface dereference it, so none may run before
	 * onCreate.
	 */
	public static Welvonor instance;
	/**
	 * The last GL10 passed to setupSurface; load_texture issues its GL calls through it, so
	 * textures can load only after a surface has been set up.
	 */
	public static GL10 gl = null;
	boolean showUnlicensedDialog = false;
    /**
     * Set once and never cleared, so jniinit runs once per activity object, unlike gfxinit and
     * init.
     */
    public boolean jniInitialized = false;
	/**
	 * Set by force_quit; the next Back key release then finishes the activity instead of being
	 * swallowed.
	 */
	boolean quitRequested = false;
	public MediaPlayer music = null;
	/**
	 * Up to 8 simultaneous streams on the music stream; onPause replaces the pool, so ids from
	 * earlier sound_load calls no longer apply.
	 */
	public SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
    private com.android.vending.licensing.h licenseChecker;
    private l licenseCallback;

    public static void force_quit()
    {
    	Log.v("Activity", "force_quit");
		instance.quitRequested = true;
    }

    public static String get_docdir()
    {
        return instance.getFilesDir().getAbsolutePath();
    }

    public static String get_udid()
    {
    	String result = Settings.Secure.getString(instance.getContentResolver(), Secure.ANDROID_ID);
    	// Falls back to the literal "unknown" when the setting is absent.
    	if(result == null) result = "unknown";
    	Log.v("get_udid", result);
    	return result;
    }

    public static void hide_keyboard()
    {
    	Log.v("keyboard", "hide");
		instance.setKeyboardVisible(false);
    }

    /**
     * Decodes an asset, converts it to 16 bits per pixel with 4-bit alpha, and uploads it into a
     * new texture with linear filtering. It returns the texture name, or 0 on IOException; OpenGL
     * never generates 0 as a texture name.
     */
    public static int load_texture(String filename)
    {
    	Log.v("load_texture", filename);
        AssetManager assetManager = instance.getAssets();
    	try
    	{
    		InputStream inputStream = assetManager.open(filename);
    		Bitmap original = BitmapFactory.decodeStream(inputStream);
    		inputStream.close();
    		Bitmap bitmap = original.copy(Bitmap.Config.ARGB_4444, false);
        	
        	int[] textures = new int[1];
        	gl.glGenTextures(1, textures, 0);
        	int id = textures[0];

    		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    		return id;
    	}
    	catch (IOException e)
    	{
    		return 0;
    	}
    }

    /**
     * Opens the asset before releasing the old player, so if openFd fails the previous track keeps
     * playing. On success it replaces the player with one that loops the new track.
     */
    public static void music_play(String filename)
    {
    	Log.v("music_play", filename);
        AssetManager assetManager = instance.getAssets();
    	try
    	{
    		AssetFileDescriptor descriptor = assetManager.openFd(filename);
    		
    		// Releases the previous player so only one MediaPlayer exists at a time.
    		if(instance.music != null) instance.music.release();
        	instance.music = new MediaPlayer();
    		instance.music.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
    		descriptor.close();
    		instance.music.setLooping(true);
    		instance.music.prepare();
    		instance.music.start();
    	}
    	catch(IOException e) { }
    }

    public static void music_stop()
    {
    	// Stops but keeps the player; the next music_play or onPause releases it.
    	if(instance.music != null)
    	{
    		instance.music.stop();
    	}
    }

    public static void music_volume(float volume)
    {
    	if(instance.music != null)
    	{
    		instance.music.setVolume(volume, volume);
    	}
    }

    public static void open_url(String url)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        instance.startActivity(browserIntent);
    }

    public static void show_keyboard()
    {
    	Log.v("keyboard", "show");
		instance.setKeyboardVisible(true);
    }

    /**
     * Returns the SoundPool sample id, with priority 1, or 0 when the asset cannot be opened.
     */
    public static int sound_load(String filename)
    {
    	Log.v("sound_load", filename);
        AssetManager assetManager = instance.getAssets();
    	int result = 0;
    	try
    	{
    		AssetFileDescriptor descriptor = assetManager.openFd(filename);
    		result = instance.soundPool.load(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength(), 1);
    		descriptor.close();
    	}
    	catch(IOException e) { }
        return result;
    }

    public static void sound_play(int handle)
    {
    	// Plays at full volume on both sides, priority 0, no loop and normal rate 1.0.
    	instance.soundPool.play(handle, 1.0f, 1.0f, 0, 0, 1.0f);
    }
    
	/**
	 * Runs one native loop step, skipped while initialized is false so no game code runs between
	 * deinit and the next setupSurface.
	 */
	public synchronized void tick()
	{
		if(instance.initialized)
		{
			instance.loop();
		}
 	}

    /**
     * Order matters: jniinit runs once, gfxinit whenever the GL10 object differs from the stored
     * one, init then restore only on first run or after onPause cleared initialized, and resize
     * always last so native code gets the current size after any rebuild. Example: after a pause
     * with the same gl, only init, restore and resize run.
     */
    public synchronized void setupSurface(GL10 gl, int width, int height)
    {

        System.loadLibrary("igalcon2");
    	if(jniInitialized == false)
    	{
    		jniInitialized = true;
	    	instance.jniinit();
    	}
		if(Welvonor.gl != gl)
		{
			Welvonor.gl = gl;
			instance.gfxinit();
		}
		if(instance.initialized == false)
		{
			instance.initialized = true;
			instance.init();
			instance.restore();
		}
		instance.resize(width, height);
    }

    public void setKeyboardVisible(boolean visible)
    {
        // Always hides the soft keyboard first and then forces it shown when visible is true, so
        // showing ends shown from either state.
        InputMethodManager mgr = (InputMethodManager)instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(glView.getWindowToken(), 0);
        if(visible)
        {
        	mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

	/**
	 * Draws through native paint only while initialized is true.
	 */
	public synchronized void paintFrame()
	{
		if(instance.initialized)
		{
			instance.paint();
		}
    }

    /** Called when the activity is first created. */
    @Override protected synchronized void onCreate(Bundle savedInstanceState)
    {
    	Log.v("Activity", "onCreate");
        super.onCreate(savedInstanceState);

        // The wake lock is only created here; onResume acquires it and onPause releases it,
        // keeping the screen fully on while the activity is in front.
        PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

        // Set before the renderer is attached, because setupSurface and the static helpers reach
        // the activity through instance.
        Welvonor.instance = this;
        this.glView = new GLSurfaceView(this);
        Welvonor.renderer = new GameRenderer(this);
		this.glView.setRenderer(Welvonor.renderer);
        this.setContentView(this.glView);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Device id, used for the app license check.
        String deviceId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);

        // Construct the license callback; the checker calls it when done.
        licenseCallback = new LicenseCallback(this);

        // Construct the license checker with a policy.
        licenseChecker = new com.android.vending.licensing.h(
            this, new u(
                this, new a_2(
                	g_SALT, getPackageName(), deviceId)), BASE64_PUBLIC_KEY
            );
        
        checkLicense();
    }
    
    /**
     * Hands licenseCallback to licenseChecker.a; called from onCreate and again by RetryListener.
     */
    final void checkLicense() {
    	licenseChecker.a(licenseCallback);
    }
    
    // Return a dialog 
    @Override protected Dialog onCreateDialog(int id) {
        // Builds the same dialog for any id; showDialog is only called with 0, and Activity caches
        // the dialog per id, so it is built once.
        return new AlertDialog.Builder(this)
        .setTitle(R.string.unlicensed_dialog_title)
        .setMessage(R.string.unlicensed_dialog_body)
        .setPositiveButton(R.string.buy_button, new BuyListener(this))
        .setNegativeButton(R.string.quit_button, new QuitListener(this))
        .setNeutralButton("Retry", new RetryListener(this))
        .create();
    }
    
    @Override protected void onDestroy()
    {
    	Log.v("Activity", "onDestroy");
        super.onDestroy();
        
        // Release the license checker.
        licenseChecker.a();
    }
    
    @Override public synchronized boolean onKeyDown(int keyCode, KeyEvent msg)
    {
    	Log.v("keydown", Character.toString(Character.toChars(msg.getUnicodeChar())[0]));
		if(instance.initialized)
		{
			// Key presses go out as EVENT_KEY_DOWN, with the key code in state and the Unicode
			// character last; returning false leaves the key to default handling.
			event(EVENT_KEY_DOWN, 0, 0, 0, 0, 0.0f, 0.0f, keyCode, msg.getUnicodeChar());
		}
		return false;
    }

    @Override public synchronized boolean onKeyUp(int keyCode, KeyEvent msg)
    {
    	Log.v("onKeyUp", Character.toString(Character.toChars(msg.getUnicodeChar())[0]));
		if(instance.initialized)
		{
			event(EVENT_KEY_UP, 0, 0, 0, 0, 0.0f, 0.0f, keyCode, msg.getUnicodeChar());
		}

    	// Back releases are consumed unless force_quit ran earlier, in which case this release
    	// clears the request and finishes the activity. Menu and Search releases are also
    	// consumed, and other keys return false.
    	if(instance.quitRequested && keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		Log.v("onKeyUp:is_quit", "KEYCODE_BACK");
    		instance.quitRequested = false;
    		finish();
    		return true;
    	}
    	else if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		Log.v("onKeyUp", "KEYCODE_BACK");
    		return true;
    	}
    	else if(keyCode == KeyEvent.KEYCODE_MENU)
    	{
    		Log.v("onKeyUp", "KEYCODE_MENU");
    		return true;
    	}
    	else if(keyCode == KeyEvent.KEYCODE_SEARCH)
    	{
    		Log.v("onKeyUp", "KEYCODE_SEARCH");
    		return true;
    	}
		return false;
    }

    @Override protected void onPause()
    {
    	Log.v("Activity", "onPause");
    	// Paused is set and the GL view paused first so the renderer stops calling tick and
    	// paintFrame before native teardown.
    	this.wakeLock.release();
    	instance.paused = true;
    	this.glView.onPause();
    	// Only when the game was set up: gfxinit, music and sound release, save and deinit run,
    	// and initialized is cleared so the next frame's setupSurface runs init and restore again.
    	if(instance.initialized)
    	{
			instance.gfxinit();
    		Welvonor.music_stop();
    		if(music != null) music.release();
    		music = null;
        	instance.soundPool.release();
        	// A released SoundPool cannot be reused, so a fresh one is made; samples must be
        	// loaded again.
        	instance.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
    		instance.save();
    		instance.deinit();
    		instance.initialized = false;
    	}
    	super.onPause();
    }

    @Override protected void onRestart()
    {
    	Log.v("Activity", "onRestart");
        super.onRestart();
    }

    @Override protected void onResume()
    {
    	Log.v("Activity", "onResume");
    	this.wakeLock.acquire();
    	super.onResume();
    	this.glView.onResume();
    	// Cleared last, after the wake lock and the GL view resume, so frames start again only
    	// once the view is running.
    	instance.paused = false;
    }

    @Override protected void onStop()
    {
    	Log.v("Activity", "onStop");
        super.onStop();
    }

    @Override public synchronized boolean onTouchEvent(MotionEvent event)
    {
    	// While showUnlicensedDialog is set, every touch reopens dialog 0, yet the touch is still
    	// forwarded below.
    	if(showUnlicensedDialog) showDialog(0);
    
		float x = event.getX();
		float y = event.getY();

		float dx = 0.0f;
		float dy = 0.0f;
		// dx and dy are the offset from the oldest batched sample to the current point, or 0 when
		// nothing is batched; history x 100 and current x 112 give dx 12.
		if(event.getHistorySize() != 0)
		{
			dx = x - event.getHistoricalX(0);
			dy = y - event.getHistoricalY(0);
		}

		// Actions not listed, such as multi-touch pointer actions, leave type at 0; cancel is sent
		// as a touch up so native code sees a release.
		int type = 0;
    	switch ( event.getAction() )
    	{
    	case MotionEvent.ACTION_DOWN: type = EVENT_TOUCH_DOWN; break;
    	case MotionEvent.ACTION_MOVE: type = EVENT_TOUCH_MOVE; break;
    	case MotionEvent.ACTION_CANCEL: type = EVENT_TOUCH_UP; break;
    	case MotionEvent.ACTION_OUTSIDE: type = EVENT_TOUCH_MOVE; break;
    	case MotionEvent.ACTION_UP: type = EVENT_TOUCH_UP; break;
    	}

		if(instance.initialized)
		{
			// Coordinates are truncated to int, z is 0 and button is always 2; returning true
			// keeps the rest of the gesture coming here.
			event(type, (int)x, (int)y, 0, 2, dx, dy, 0, 0);
		}
		return true;
    }

	/**
	 * Implemented in the igalcon2 library that setupSurface loads; the input and lifecycle calls
	 * are guarded by initialized, which is only set after that load.
	 */
	public synchronized native void deinit();
    public synchronized native void event(int type, int x, int y, int z, int button, float dx, float dy, int state, int character);
	public synchronized native void gfxinit();
	public synchronized native void init();
	public synchronized native void jniinit();
	public synchronized native void loop();
	public synchronized native void paint();
	public synchronized native void resize(int w, int h);
	public synchronized native void restore();
	public synchronized native void save();
}
