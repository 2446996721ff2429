/*
 * Service that draws the note text as a draggable floating window above other apps, using a
 * TextView inside a ScrollView added through WindowManager. Contents, text size and position come
 * from the shared preferences file. onCreate builds and places the view, and every start reloads
 * contents and size, which is how the other screens push changes. Where customer mode is
 * supported, the window is shown only while that mode is off, and a receiver adds or removes it as
 * the mode changes. A long press followed by a drag moves the note and saves its position; a
 * double tap opens the notes screen.
 */
package com.calvotro.notes;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvotro.common.analytics.ALog;
import com.calvotro.common2.LogConfig;
import com.calvotro.sdk.util.CustomerMode;
import com.calvotro.sdk.util.Platform2;

import java.util.List;

/**
 * The notes are drawn on the system overlay window which allows it to be drawn on top of all apps.
 * A broadcast receiver listens for customer mode events in order to add and remove the note view from the window.
 */

public class NotesOverlay extends Service {
    private WindowManager wm = null;
    private ScrollView scrollView;
    private WindowManager.LayoutParams params;
    /**
     * Tracks whether scrollView is currently in the window, so add and remove calls stay paired.
     */
    private boolean mViewAdded;
    private TextView mNote;
    private SharedPreferences mPrefs;
    /**
     * Time of the previous touch-up, used for double-tap detection.
     */
    private long lastUpTime;
    private Intent notesActivity;
    private ActivityManager mActivityManager;
    /**
     * Set by a long press and cleared on the next touch-up; drags move the note only while it is
     * set.
     */
    private boolean longClick = false;

    private BroadcastReceiver mCustomerModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CustomerMode.State state = CustomerMode.getStateFromIntent(intent);
            // Each branch also checks mViewAdded, so repeated broadcasts of the same state do
            // nothing.
            if (state == CustomerMode.State.DISABLED && !mViewAdded) {
                wm.addView(scrollView,params);
                mViewAdded = true;
            }else if(state == CustomerMode.State.ENABLED && mViewAdded){
                wm.removeView(scrollView);
                mViewAdded = false;
            }
        }
    };

    /**
     * Returns false for every event so the view's own touch handling still runs, which is what
     * lets the long-click listener fire during a press.
     */
    private View.OnTouchListener noteTouchListener = new View.OnTouchListener() {
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the window origin and the raw touch point at press; moves are
                    // applied as offsets from these.
                    initialX = params.x;
                    initialY = params.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    longClick = false;
                    long timeClicked = System.currentTimeMillis();
                    // Two ups within 250 ms count as a double tap. For example, ups at 1000 ms and
                    // 1200 ms open the activity. The up that ends a drag also sets lastUpTime.
                    if ((timeClicked - lastUpTime) <= 250) {
                        if(LogConfig.DEBUG){
                            ALog.v(this, "double tap!!!!!!");
                        }
                        List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(1);
                        if (LogConfig.DEBUG) {
                            ALog.v(this, "Current activity: %s", taskList.get(0).topActivity.getClassName());
                        }
                        notesActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The new-task flag is needed because a Service has no task of its own.
                        // Opening is skipped when the login activity named here is on top.
                        if (!"com.calvotro.engine.authenticator.PinLoginActivity".equals(taskList.get(0).topActivity.getClassName())) {
                            startActivity(notesActivity);
                        }
                    }
                    // Undoes the half transparency set by a long press.
                    v.setAlpha(1f);
                    lastUpTime = timeClicked;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(longClick){
                        if(LogConfig.DEBUG){
                            ALog.v(this,"moving time");
                        }
                    // For example, window x 100 at press, touch down at raw x 300 and now at 350
                    // gives x 150. Each move saves x and y, so the next onCreate places the note
                    // there.
                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
                    params.y = initialY + (int) (event.getRawY() - initialTouchY);
                    mPrefs.edit().putInt("x", params.x).apply();
                    mPrefs.edit().putInt("y", params.y).apply();
                    wm.updateViewLayout(scrollView, params);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private View.OnLongClickListener noteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if(LogConfig.DEBUG){
                ALog.v(this, "longclicked!");
            }
            // Dims the note to show that drag mode is on until the finger lifts.
            view.setAlpha(0.5F);
            longClick = true;
            return false;
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only on devices with the rotation feature: portrait hides the note, landscape shows it,
        // and other orientations leave it as it is.
        if (Platform2.supportsFeature(this, Platform2.Feature.CUSTOMER_ROTATION)) {
            if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
                scrollView.setVisibility(View.GONE);
            } else if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
                scrollView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        notesActivity = new Intent(this, NotesActivity.class);
        scrollView = new ScrollView(this);
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Order matters here. Prefs must be loaded before buildNoteView and buildLayoutParams read
        // text size and position, and the text view must be in scrollView before showNote puts
        // scrollView in the window.
        getPrefs();
        buildNoteView();
        buildLayoutParams();
        scrollView.addView(mNote);
        showNote();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getPrefs();
        // Each start, including a restart of an already running overlay, reloads contents and text
        // size. START_STICKY asks the system to recreate the service if it is killed.
        mNote.setText(mPrefs.getString("contents", ""));
        mNote.setTextSize(mPrefs.getInt("textSize", 16));
        if (LogConfig.DEBUG) {
            ALog.v(this, "starting notes overlay with content: %s", mPrefs.getString("contents", ""));
        }

        return START_STICKY;
    }

    private void getPrefs(){
        mPrefs = this.getSharedPreferences("com.calvotro.notes", this.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the window only if it is there. The receiver is unregistered under the same
        // feature check that showNote used to register it.
        if(scrollView!=null && mViewAdded){
            wm.removeView(scrollView);
            mViewAdded = false;
        }

        if (Platform2.supportsFeature(this, Platform2.Feature.CUSTOMER_MODE)) {
            unregisterReceiver(mCustomerModeReceiver);
        }
    }

    private void buildNoteView(){
        mNote = new TextView(this);

        mNote.setTag("note");
        mNote.setIncludeFontPadding(false);
        mNote.setHorizontallyScrolling(false);
        mNote.setLinksClickable(false);
        mNote.setScrollbarFadingEnabled(true);
        mNote.setTextColor(getResources().getColor(R.color.darker_gray));
        mNote.setTextSize(16);
        mNote.setMaxLines(10);
        mNote.setMinLines(1);
        mNote.setBackgroundResource(R.drawable.note_background);
        // Minimum 75 by 162 dp and maximum 300 by 350 dp, converted to pixels for the current
        // display. With at most 10 lines, longer text scrolls inside the view through the movement
        // method.
        mNote.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics()));
        mNote.setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 162, getResources().getDisplayMetrics()));
        mNote.setMaxHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics()));
        mNote.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics()));
        // Replaces the earlier fixed size 16 with the saved size, which also defaults to 16.
        mNote.setTextSize(mPrefs.getInt("textSize", 16));
        mNote.setMovementMethod(new ScrollingMovementMethod());
        mNote.setOnTouchListener(noteTouchListener);
        mNote.setOnLongClickListener(noteLongClickListener);
    }

    private void buildLayoutParams(){
        // A phone-type window floats over other apps, and FLAG_NOT_FOCUSABLE keeps key input going
        // to the app underneath. Top-left gravity makes x and y offsets from the screen's top-left
        // corner; the saved position is restored, 0,0 at first.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = mPrefs.getInt("x", 0);
        params.y = mPrefs.getInt("y", 0);
    }

    private void showNote(){
        // Adds the window now only if customer mode is off, then registers for mode broadcasts so
        // the receiver can follow later changes. Without the feature, the note is added at once
        // and no receiver is registered.
        if (Platform2.supportsFeature(this, Platform2.Feature.CUSTOMER_MODE)) {
            CustomerMode.State state = CustomerMode.getState(this);
            if (state == CustomerMode.State.DISABLED ) {
                wm.addView(scrollView,params);
                mViewAdded = true;
            }else if(mViewAdded){
                wm.removeView(scrollView);
                mViewAdded = false;
            }
            IntentFilter customerModeFilter = new IntentFilter("clover.intent.action.CUSTOMER_MODE");
            registerReceiver(mCustomerModeReceiver, customerModeFilter);
        } else {
            wm.addView(scrollView,params);
            mViewAdded = true;
        }
    }

}
