/*
 * Turns the period strings from the intent into playback items grouped by day, shows them in a
 * sectioned list, and plays a tapped period with the camera SDK on the surface above the list.
 * onCreate reads the extras, and buildItems parses each string through parsePeriod to fill mItems
 * and mIndexer, which the adapter then reads. play creates one EZPlayer on first use and reuses it
 * afterwards; the player reports through mHandler on the main looper, and handleMessage updates
 * the status text. The surface callbacks keep the player attached to whichever holder is live,
 * onStop stops playback and onDestroy releases the player.
 */
package com.cydetec.decorationworkflow.ezplaybacklist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.ezplaybacklist.model.PlaybackItem;
import com.cydetec.decorationworkflow.ezplaybacklist.util.PlaybackSectionIndexer;
import com.cydetec.decorationworkflow.ezplaybacklist.util.PlaybackTimeUtils;
import com.cydetec.decorationworkflow.ezvideo.player.EzSdkInit;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 回放列表: the recorded periods of the last days (extra dateDurationList, as the replay button of
 * EZPlayerActivity got them from api/camera/get-camera-lookback), grouped by day; a tap plays that
 * period back from the camera above the list.
 * <p>
 * An entry of dateDurationList is a period "start~end" (also "," or "至" between them) with
 * times "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm", or a day "yyyy-MM-dd" for the whole day.
 */
public class EZPlayBackListActivity extends BaseActivity<BasePresenter> implements Handler.Callback,
        SurfaceHolder.Callback, AdapterView.OnItemClickListener {
    private static final String TAG = "EZPlayBackListActivity";
    /**
     * handleMessage acts only on these three what values from the player's messages and ignores
     * every other value.
     */
    private static final int MSG_PLAYBACK_FINISH = 201;
    private static final int MSG_PLAYBACK_SUCCESS = 205;
    private static final int MSG_PLAYBACK_FAIL = 206;
    /**
     * Error code that handleMessage shows as the offline text, instead of the generic failure text
     * with the number.
     */
    private static final int ERROR_DEVICE_OFFLINE = 400901;

    /**
     * Access token from the extras; play applies it to the SDK on every tap when it is not empty.
     */
    private String mToken;
    private String mDeviceSerial;
    /**
     * getInt returns 0 when the extra is missing, so the player is then created with camera number
     * 0.
     */
    private int mCameraNo;
    /**
     * Filled once in buildItems; an item's index in this list is both its list row and the index
     * values passed into its PlaybackItem.
     */
    private final List<PlaybackItem> mItems = new ArrayList<>();
    /**
     * Built in buildItems from the same day order as mItems, so its counts add up to
     * mItems.size().
     */
    private PlaybackSectionIndexer mIndexer;

    private TextView mStatusTv;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Created on the first tap and reused for later taps; set back to null in onDestroy.
     */
    private EZPlayer mPlayer;
    /**
     * The item most recently started; handleMessage reads it to show that item's start time.
     */
    private PlaybackItem mPlayingItem;
    /**
     * Bound to the main looper so player messages arrive on the UI thread, where the status text
     * may be changed; this activity is its callback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    @Override
    public BasePresenter setPresenter() {
        // No presenter is used, so null is returned to the base class.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_playback_list);

        // Falls back to an empty Bundle so the reads below return null or 0 instead of failing
        // when the intent has no extras.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        mToken = extras.getString("token");
        mDeviceSerial = extras.getString("deviceSerial");
        mCameraNo = extras.getInt("cameraNo");
        // Items have to be built before the list below checks mItems.isEmpty().
        buildItems(extras.getStringArrayList("dateDurationList"));
        LogUtils.e(TAG, "projectOrderId = " + extras.getString("projectOrderId") + ", deviceSerial = "
                + mDeviceSerial + ", cameraNo = " + mCameraNo + ", periods = " + mItems.size());

        findViewById(R.id.playback_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStatusTv = (TextView) findViewById(R.id.playback_status_tv);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.playback_surfaceview);
        mSurfaceHolder = surfaceView.getHolder();
        // Registering the callback lets the surface methods keep mSurfaceHolder current for the
        // player.
        mSurfaceHolder.addCallback(this);

        ListView listView = (ListView) findViewById(R.id.playback_list);
        // With no parsable period, the list is hidden and the empty text shown; no click listener
        // is set, so play is never reached.
        if (mItems.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.playback_empty_tv).setVisibility(View.VISIBLE);
        } else {
            listView.setAdapter(new PlaybackAdapter());
            listView.setOnItemClickListener(this);
        }
    }

    /** Parses the periods into items and sections (one section per day, in the given order). */
    private void buildItems(List<String> periods) {
        // LinkedHashMap keeps the days in order of first appearance, so sections follow the input
        // even when days are unsorted: periods on day B, day A, day B give sections B with 2
        // items, then A with 1 item.
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, List<long[]>> byDay = new LinkedHashMap<>();
        if (periods != null) {
            for (String period : periods) {
                // Empty or unparsable periods are logged and dropped, so they get no row and no
                // count.
                long[] range = parsePeriod(period);
                if (range == null) {
                    LogUtils.e(TAG, "skipped period: " + period);
                    continue;
                }
                // The day comes from the start time only, so a period crossing midnight is listed
                // under the day it starts.
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(range[0]));
                if (!byDay.containsKey(day)) {
                    byDay.put(day, new ArrayList<long[]>());
                    counts.put(day, 0);
                }
                byDay.get(day).add(range);
                counts.put(day, counts.get(day) + 1);
            }
        }
        // Flattens the days in order, so each day's items sit next to each other, matching
        // sections given as consecutive counts.
        for (List<long[]> ranges : byDay.values()) {
            for (long[] range : ranges) {
                // The current size is passed as both the first and the last int, so both equal the
                // item's index in mItems; the second int is always 0.
                mItems.add(new PlaybackItem(mItems.size(), 0, range[0], range[1], mItems.size()));
            }
        }
        // Day strings become the section titles and sectionCounts[i] the number of rows under
        // sections[i]; the example above gives {2, 1}.
        String[] sections = counts.keySet().toArray(new String[0]);
        int[] sectionCounts = new int[sections.length];
        for (int i = 0; i < sections.length; i++) {
            sectionCounts[i] = counts.get(sections[i]);
        }
        mIndexer = new PlaybackSectionIndexer(sections, sectionCounts);
    }

    /**
     * Returns {start, end} in epoch milliseconds, or null for input that is empty, unparsable,
     * reversed, zero-length or has more than two parts.
     */
    static long[] parsePeriod(String period) {
        if (TextUtils.isEmpty(period)) {
            return null;
        }
        // Splits on ~, a comma or 至, with any spaces around them, so "yyyy-MM-dd 10:00 ~
        // yyyy-MM-dd 11:30" gives two parts and a bare day gives one.
        String[] parts = period.trim().split("\\s*(~|,|至)\\s*");
        try {
            if (parts.length == 1) {
                // A whole day runs from local midnight to 23:59:59, that is start plus 86,399,000
                // ms; SimpleDateFormat.parse may stop before the end of the text, so extra
                // characters after the day are ignored.
                long start = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(parts[0]).getTime();
                return new long[]{start, start + 24L * 3600 * 1000 - 1000};
            }
            if (parts.length == 2) {
                long start = parseTime(parts[0]);
                long end = parseTime(parts[1]);
                // Equal or reversed times give null, so that period is skipped.
                return end > start ? new long[]{start, end} : null;
            }
        } catch (ParseException e) {
            return null;
        }
        // Three or more parts, such as a string with two separators, fall through to null.
        return null;
    }

    private static long parseTime(String text) throws ParseException {
        // Picks the pattern by length: "yyyy-MM-dd HH:mm" is 16 characters long, so anything
        // longer is read with seconds and 16 or fewer without them.
        String pattern = text.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
    }

    private static String formatTime(long time) {
        // Shows only the time of day; the day itself appears in the section header above the rows.
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index mItems directly because the adapter serves that same list and no header
        // view is added here.
        play(mItems.get(position));
    }

    private void play(PlaybackItem item) {
        // Without an initialized SDK only a message is shown and no player is made.
        EZOpenSDK sdk = EzSdkInit.getSdk();
        if (sdk == null) {
            mStatusTv.setText(R.string.ez_playback_no_sdk);
            return;
        }
        // The token is set again on every tap; an empty token leaves whatever token the SDK
        // already holds.
        if (!TextUtils.isEmpty(mToken)) {
            sdk.setAccessToken(mToken);
        }
        // The first tap creates the player and binds the handler and surface to it; later taps
        // stop the running playback and reuse the same player and its bindings.
        if (mPlayer == null) {
            mPlayer = sdk.createPlayer(mDeviceSerial, mCameraNo);
            mPlayer.setHandler(mHandler);
            mPlayer.setSurfaceHold(mSurfaceHolder);
        } else {
            mPlayer.stopPlayback();
        }
        // Set before starting, so the success message shows this item's start time.
        mPlayingItem = item;
        mStatusTv.setVisibility(View.VISIBLE);
        mStatusTv.setText(R.string.ez_playback_loading);
        // startPlayback takes Calendars, so the item's epoch milliseconds are wrapped in Calendars
        // of the default time zone.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(item.getStartTime());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(item.getEndTime());
        mPlayer.startPlayback(start, end);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are ignored, so the status view is
        // not touched.
        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case MSG_PLAYBACK_SUCCESS:
                // On success the text shows the start time, so a period starting at 10:00 shows
                // 10:00:00, and then sound is turned on.
                mStatusTv.setText(getString(R.string.ez_playback_playing, mPlayingItem == null ? ""
                        : formatTime(mPlayingItem.getStartTime())));
                if (mPlayer != null) {
                    mPlayer.openSound();
                }
                break;
            case MSG_PLAYBACK_FAIL:
                // The error code comes from an ErrorInfo in msg.obj; any other object gives 0,
                // which goes into the generic failure text.
                int errorCode = msg.obj instanceof ErrorInfo ? ((ErrorInfo) msg.obj).errorCode : 0;
                LogUtils.e(TAG, "playback failed: " + errorCode);
                mStatusTv.setText(errorCode == ERROR_DEVICE_OFFLINE ? getString(R.string.ez_playback_offline)
                        : getString(R.string.ez_playback_fail, errorCode));
                break;
            case MSG_PLAYBACK_FINISH:
                mStatusTv.setText(R.string.ez_playback_finish);
                break;
            default:
                break;
        }
        // Returning false makes the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the new holder for a player created later and hands it to an existing player so
        // rendering continues on it.
        mSurfaceHolder = holder;
        if (mPlayer != null) {
            mPlayer.setSurfaceHold(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change rebinds the same holder through surfaceCreated.
        surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player from the surface that is gone; a player created while this is null
        // gets no surface until surfaceCreated passes it the new one.
        mSurfaceHolder = null;
        if (mPlayer != null) {
            mPlayer.setSurfaceHold(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops when the screen is hidden and does not restart on return, so a new tap is
        // needed.
        if (mPlayer != null) {
            mPlayer.stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending player messages so none of them reach handleMessage after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            // Frees the SDK player; nulling the field keeps later callbacks from using it.
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Renders mItems and hands section queries to mIndexer, so rows and sections have to come from
     * the same buildItems pass.
     */
    private class PlaybackAdapter extends BaseAdapter implements SectionIndexer {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public PlaybackItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, matching the index-based values stored in each item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, so every view in it is set or hidden again
            // on each call.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_ez_playback, parent, false);
            // The duration is passed as whole seconds, (end - start) / 1000, so a whole-day period
            // gives 86,399.
            PlaybackItem item = getItem(position);
            int section = getSectionForPosition(position);
            TextView sectionTv = (TextView) view.findViewById(R.id.playback_section_tv);
            // Only the first row of a day shows the day header; a recycled row that showed one has
            // it hidden again here.
            if (getPositionForSection(section) == position) {
                sectionTv.setVisibility(View.VISIBLE);
                sectionTv.setText((String) getSections()[section]);
            } else {
                sectionTv.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.playback_time_tv)).setText(
                    formatTime(item.getStartTime()) + " - " + formatTime(item.getEndTime()));
            ((TextView) view.findViewById(R.id.playback_duration_tv)).setText(
                    PlaybackTimeUtils.formatDuration((int) ((item.getEndTime() - item.getStartTime()) / 1000)));
            return view;
        }

        @Override
        public Object[] getSections() {
            return mIndexer.getSections();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return mIndexer.getPositionForSection(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            return mIndexer.getSectionForPosition(position);
        }
    }
}
