package io.rong.callkit;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * Stand-in for the CallKit fork's call-screen base: a FragmentActivity that listens to the call
 * client while it lives, with the call timer, permissions, wake lock and HTTP calls of a call
 * screen. There is no ringtone or floating call box here. The handler delivers its messages to
 * the screen when the screen is a Handler.Callback.
 */
public class BaseCallActivity extends FragmentActivity implements IRongCallListener {
    protected static final String[] AUDIO_CALL_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    protected static final String[] VIDEO_CALL_PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};

    protected Handler handler;
    /** Set once the call has ended. */
    protected boolean isFinishing;
    protected PickupDetector pickupDetector;
    protected PowerManager.WakeLock wakeLock;

    private boolean shouldShowFloat;
    private long connectedAt;
    private TextView timeView;
    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            int time = getTime();
            timeView.setText(String.format(Locale.US, "%02d:%02d", time / 60, time % 60));
            handler.postDelayed(this, 1000);
        }
    };
    private final List<Call<?>> httpCalls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper(), this instanceof Handler.Callback ? (Handler.Callback) this : null);
        RongCallClient.getInstance().setVoIPCallListener(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeTicker);
        for (Call<?> call : httpCalls) {
            call.cancel();
        }
        if (RongCallClient.getInstance().getVoIPCallListener() == this) {
            RongCallClient.getInstance().setVoIPCallListener(null);
        }
        super.onDestroy();
    }

    public void transparencyBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void setShouldShowFloat(boolean shouldShowFloat) {
        this.shouldShowFloat = shouldShowFloat;
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the runnable a second later.
     */
    public void postRunnableDelay(Runnable runnable) {
        handler.postDelayed(runnable, 1000);
    }

    public void addHttpCall(Call<?> call) {
        httpCalls.add(call);
    }

    /**
     * True when the media type's permissions are granted; otherwise asks for them with the
     * request code and returns false.
     */
    protected boolean requestCallPermissions(RongCallCommon.CallMediaType mediaType, int requestCode) {
        String[] permissions = mediaType == RongCallCommon.CallMediaType.AUDIO
                ? AUDIO_CALL_PERMISSIONS : VIDEO_CALL_PERMISSIONS;
        if (PermissionCheckUtil.checkPermissions(this, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(this, permissions, requestCode);
        return false;
    }

    /**
     * Shows the call's length in the view, as mm:ss, every second from the first call on.
     */
    public void setupTime(TextView view) {
        if (connectedAt == 0) {
            connectedAt = SystemClock.elapsedRealtime();
        }
        handler.removeCallbacks(timeTicker);
        timeView = view;
        timeTicker.run();
    }

    /**
     * Seconds since the call's time started, 0 before.
     */
    public int getTime() {
        return connectedAt == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - connectedAt) / 1000);
    }

    public void createPowerManager() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "yeti:call");
    }

    public void createPickupDetector() {
        pickupDetector = new PickupDetector(this);
    }

    public void onIncomingCallRinging() {
    }

    public void stopRing() {
    }

    public void onMinimizeClick(View view) {
        finish();
    }

    public void onRestoreFloatBox(Bundle bundle) {
    }

    public String onSaveFloatBoxState(Bundle bundle) {
        return null;
    }

    @Override
    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
    }

    @Override
    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
    }

    @Override
    public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView remoteVideo) {
    }

    @Override
    public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {
    }

    /**
     * Stops the call timer.
     */
    @Override
    public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
        handler.removeCallbacks(timeTicker);
    }
}
