/*
 * Hosts a one-to-one video or audio call together with an automatic matching flow in which each
 * side is shown the other and then called. Matching is shown through the fragment in
 * matching_layout, a sound-match fragment at first and a search fragment while searching. Match
 * events arrive over RxBus and are turned into an outgoing call, or into an automatic answer on
 * the passive side. A call runs through handleIntent, setupCallView, a permission request with
 * code 100 and initCall. The call library then drives the view changes through onCallOutgoing,
 * onCallConnected, onRemoteUserJoined and onCallDisconnected. State shared across these paths
 * includes AppSession.isMatching, the static autoReceive flag, callTimer, matchTimer and
 * pendingMessage; while isMatching is set, finish() keeps the screen open and resumes matching
 * instead of closing.
 */
package com.dranetor.yeti.ui.home.matching;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.ApiService;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.AutoMatchInfo;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.CallBasicInfo;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.AppSession;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.ui.base.ConfirmDialog;
import com.dranetor.yeti.ui.broadcast.BroadcastArtcleHolder;
import com.dranetor.yeti.ui.broadcast.BroadcastImgHolder;
import com.dranetor.yeti.ui.home.matching.search.MatchSearchFragment;
import com.dranetor.yeti.ui.home.sound_matching.SoundMatchFragment;
import com.dranetor.yeti.ui.link_success.LinkSuccessActivity;
import com.dranetor.yeti.ui.share.ScreenShareDialog;
import com.dranetor.yeti.util.MatchManager;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.NetworkUtils;
import com.dranetor.yeti.util.ScreenshotDetector;
import com.dranetor.yeti.util.ShareUtils;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.image.AvatarTarget;
import com.dranetor.yeti.util.rxbus2.RxBus;
import com.dranetor.yeti.util.rxbus2.Subscribe;
import com.dranetor.yeti.util.rxbus2.ThreadMode;

import io.rong.callkit.BaseCallActivity;
import io.rong.callkit.CallFloatBoxView;
import io.rong.callkit.MineUserInfoHolder;
import io.rong.callkit.RongCallAction;
import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.callkit.glide.BlurTransformation;
import io.rong.calllib.CallUserProfile;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * VoIP 单人通话界面。
 */
public class MatchingActivity extends BaseCallActivity implements Handler.Callback, ScreenShareDialog.ScreenShareListener, ScreenshotDetector.ScreenshotListener {
    /**
     * Log tag for the RLog lines in this class.
     */
    private static final String TAG = "VoIPSingleActivity";

    private FrameLayout largePreview;
    private FrameLayout smallPreview;
    private FrameLayout buttonLayout;
    private FrameLayout userInfoLayout;

    private ImageView userIconView;

    /**
     * Static, so it is shared by every instance and outlives this screen. startRealCall and
     * onIncomingCallRinging act only when it is false. Within this class it is only cleared, in
     * acceptAutoMatch.
     */
    public static boolean autoReceive = true;

    /**
     * Set to true by showBottomButtons and to false by hideVideoPreview; the large-preview click
     * handler reads it to toggle between the two.
     */
    private Boolean isPreviewShown = false;

    /**
     * Parcelled from the launching intent; its user becomes targetUser, which drives the profile
     * views, the broadcast card, call reports and user reports.
     */
    private CallBasicInfo callInfo;
    /**
     * Replaced by each call callback and by restore paths. The stored session's call id is what
     * hangUpOrFinish and the accept handlers pass to the client.
     */
    private RongCallSession callSession;
    private RongCallCommon.CallMediaType mediaType;
    /**
     * Set in onCallConnected for video calls; onRemoteUserJoined moves it into the small preview
     * on top of the remote video.
     */
    private SurfaceView localView = null;

    /**
     * Both flags are written to the float-box bundle by onSaveFloatBoxState and read back in
     * onRestoreFloatBox. isHandFree defaults to false for audio and true for video in initCall.
     */
    private boolean isMuted = false;
    private boolean isHandFree = false;
    /**
     * When true, a permission result is handed to RongCallClient instead of finishing the screen
     * or starting the call. onRequestPermissionsResult clears it once the result has been
     * consumed.
     */
    private boolean needPermissionCheck = false;

    /**
     * Message code posted 5000 ms after the buttons appear; handleMessage answers it with
     * hideVideoPreview.
     */
    private int hideMessageWhat = 1;

    private LayoutInflater inflater;

    private MineUserInfoHolder userInfoHolder;
    private ImageView avatarImage;
    private TextView userNameView;
    private TextView userAgeView;
    private ImageView userSexView;
    /**
     * targetUser comes from the intent's CallBasicInfo and feeds the views, reports and broadcast.
     * targetUserId comes from the session or the intent and is used for the cached UserInfo
     * lookups, so the two can be set independently.
     */
    private User targetUser;
    private String targetUserId = null;

    /**
     * Created in onCallConnected and nulled in onCallDisconnected. While it is non-null, the
     * hang-up button asks for confirmation first.
     */
    private CountDownTimer callTimer;
    /**
     * The 20-second match wait; it is restarted on every match event and cancelled on connect, on
     * stop and on cancelMatching.
     */
    private CountDownTimer matchTimer;

    private ApiService apiService = ApiClient.getApiService();
    private Broadcast broadcast;
    private BaseViewHolder broadcastHolder;

    /**
     * The screenshot fields are used only when the layout contains screen_preview. screenshotPath
     * holds the latest shot and is passed to the share panel.
     */
    private ImageView screenPreviewView;
    private ScreenshotDetector screenshotDetector;
    private LinearLayout sharePreviewZoom;
    private ScreenShareDialog.ScreenShareBuilder sharePanel;
    private String screenshotPath;

    /**
     * Replaces whatever fragment sits in matching_layout. commitAllowingStateLoss lets this run
     * after the activity state has been saved, for example from cancelMatching when the screen is
     * not in front, without an IllegalStateException.
     */
    private void showSoundMatchFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out)
                .replace(R.id.matching_layout, new SoundMatchFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Screenshot sharing is set up only when the layout has a screen preview view; the initial
     * sound-match fragment shows only for the matching entry (an intent with no call action).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_voip_activity_single_call);
        transparencyBar(this);

        Intent intent = getIntent();
        // Registered before any call setup so that TYPE_LINK and TYPE_AUTO_MATCH events reach
        // onCallMessage and onAutoMatchReceived; onDestroy unregisters it.
        RxBus.get().register(this);
        setShouldShowFloat(false);

        largePreview = (FrameLayout) findViewById(R.id.rc_voip_call_large_preview);
        smallPreview = (FrameLayout) findViewById(R.id.rc_voip_call_small_preview);
        buttonLayout = (FrameLayout) findViewById(R.id.rc_voip_btn);
        userInfoLayout = (FrameLayout) findViewById(R.id.rc_voip_user_info);
        userIconView = (ImageView) findViewById(R.id.rc_user_icons_iv);
        sharePreviewZoom = (LinearLayout) findViewById(R.id.share_preview_zoom);
        avatarImage = (ImageView) findViewById(R.id.user_avatar);
        // Must come after the container lookups above, since handleIntent may build the call views
        // into buttonLayout and userInfoLayout and may call finish(), which empties all four
        // containers.
        handleIntent(intent);

        screenPreviewView = (ImageView) findViewById(R.id.screen_preview);

        if (screenPreviewView != null) {
            screenshotDetector = ScreenshotDetector.create(this);
            screenshotDetector.setListener(this);
            screenshotDetector.start();
            // Tapping the zoomed screenshot opens the share panel for the most recent screenshot
            // path.
            sharePreviewZoom.setOnClickListener(view -> showSharePanel(view));
            if (intent.getStringExtra("callAction") == null) {
                showSoundMatchFragment();
            }
        }
    }

    /**
     * A new builder is made on each tap. The field is kept because share() later dismisses it and
     * passes it to ShareUtils, and this activity is the listener that receives the chosen target.
     */
    private void showSharePanel(View view) {
        sharePanel = new ScreenShareDialog.ScreenShareBuilder(this);
        sharePanel.setImagePath(screenshotPath).show();
        sharePanel.setListener(this);
    }

    /**
     * Decides the media type from the call action. For an outgoing call it comes from the intent
     * action, where SINGLEAUDIO means audio and anything else video. For an incoming call it comes
     * from the parcelled session, and for any other action from the client's current session. With
     * a type known, the views are built and permissions are requested. An intent with no
     * callAction, the plain matching entry, leaves the call untouched.
     */
    private void handleIntent(Intent intent) {
        callInfo = intent.getParcelableExtra("extra_call_basic_info");
        if (callInfo != null) {
            targetUser = callInfo.getUser();
        }

        needPermissionCheck = intent.getBooleanExtra("checkPermissions", false);

        String callActionName = intent.getStringExtra("callAction");
        if (callActionName != null) {
            // Enum valueOf throws IllegalArgumentException for a name that is not a RongCallAction
            // constant.
            RongCallAction callAction = RongCallAction.valueOf(callActionName);
            if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
                if (intent.getAction().equals("io.rong.intent.action.voip.SINGLEAUDIO")) {
                    mediaType = RongCallCommon.CallMediaType.AUDIO;
                } else {
                    mediaType = RongCallCommon.CallMediaType.VIDEO;
                }
            } else if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
                callSession = intent.getParcelableExtra("callSession");
                mediaType = callSession.getMediaType();
            } else {
                // If reading the current session throws, the method returns with no views built
                // and the screen left open.
                try {
                    callSession = RongCallClient.getInstance().getCallSession();
                    if (callSession != null) {
                        mediaType = callSession.getMediaType();
                    }
                } catch (Exception e) {
                    return;
                }
            }

            if (mediaType != null) {
                inflater = LayoutInflater.from(this);

                setupCallView(mediaType, callAction);
                // Registration is wrapped so that a failing event bus does not stop call setup;
                // the exception is dropped.
                try {
                    RongContext.getInstance().getEventBus().register(this);
                } catch (Exception e) {
                }

                // When permissions are already held, the call starts at once. Otherwise the answer
                // comes back with code 100 to onRequestPermissionsResult or onActivityResult, and
                // those call initCall.
                if (!requestCallPermissions(mediaType, 100)) {
                    return;
                } else {
                    initCall();
                }
            } else {
                // No media type means there is no live session to resume. The screen is closed,
                // although finish() still keeps it open while matching is on.
                RLog.w(TAG, "恢复的瞬间，对方已挂断");
                setShouldShowFloat(false);
                CallFloatBoxView.hideFloatBox();
                finish();
            }
        }
    }

    /**
     * The name, age and sex views exist only after setupCallView has inflated the video layout,
     * hence the null checks. The portrait and the blurred background read targetUser rather than
     * the argument; initCall passes targetUser, so the two match.
     */
    private void showUserInfo(User userInfo) {
        if (userInfo != null) {
            if (userNameView != null) {
                userNameView.setText(userInfo.getName());
            }

            if (userAgeView != null) {
                userAgeView.setText(String.valueOf(userInfo.getAge()));
            }

            if (userSexView != null) {
                ViewUtils2.setSexIcon(this, userInfo.getSex(), userSexView);
            }

            AsyncImageView headImg = (AsyncImageView) userInfoLayout.findViewById(R.id.rc_voip_user_portrait);
            if (headImg != null && targetUser.getAvatar_url() != null) {
                headImg.setResource(targetUser.getAvatar_url(), R.drawable.rc_default_portrait);
            }

            // The avatar is loaded as a 180x320 bitmap, centre-cropped and blurred with radius 25,
            // and delivered through AvatarTarget into userIconView.
            Glide.with(this)
                    .load(targetUser.getAvatar_url())
                    .asBitmap()
                    .override(180, 320)
                    .transform(new CenterCrop(this), new BlurTransformation(this, 25))
                    .into(new AvatarTarget(userIconView));
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        needPermissionCheck = intent.getBooleanExtra("checkPermissions", false);
        String callActionName = intent.getStringExtra("callAction");
        // An intent with no callAction is ignored completely, so the current call and views stay
        // as they are.
        RongCallAction callAction = callActionName == null ? null : RongCallAction.valueOf(callActionName);
        if (callAction != null) {
            if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
                if (intent.getAction().equals("io.rong.intent.action.voip.SINGLEAUDIO")) {
                    mediaType = RongCallCommon.CallMediaType.AUDIO;
                } else {
                    mediaType = RongCallCommon.CallMediaType.VIDEO;
                }
            } else if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
                callSession = intent.getParcelableExtra("callSession");
                mediaType = callSession.getMediaType();
            } else {
                callSession = RongCallClient.getInstance().getCallSession();
                mediaType = callSession == null ? null : callSession.getMediaType();
            }

            // With no session (the other side has already hung up) handleIntent closes the screen.
            if (mediaType != null && !requestCallPermissions(mediaType, 100)) {
                return;
            } else {
                // Must come before handleIntent, since initCall reads getIntent() rather than the
                // intent passed in. handleIntent starts the call itself.
                setIntent(intent);
                handleIntent(intent);
                super.onNewIntent(intent);
            }
        }

    }

    /**
     * It clears the call views and, while matching, keeps the screen open: it either opens the
     * link-success screen for a pending match message or goes back to searching. Otherwise the
     * screen closes.
     */
    @Override
    public void finish() {
        // Emptying the four containers drops the video SurfaceViews and the inflated layouts, even
        // when matching keeps the activity open afterwards.
        largePreview.removeAllViews();
        smallPreview.removeAllViews();
        buttonLayout.removeAllViews();
        userInfoLayout.removeAllViews();

        broadcastHolder = null;
        // isFinishing is reset so that the hang-up and answer handlers, which just finish while it
        // is true, act on a new session again.
        isFinishing = false;
        if (AppSession.isMatching) {
            Intent intent =new Intent(this, LinkSuccessActivity.class);
            // pendingMessage comes from the link event (TYPE_LINK): obj holds the matched User and
            // arg1 the friend count. It is cleared after use so the same match never opens the
            // success screen twice.
            if(pendingMessage!=null){
                intent.putExtra("extra_user",(User)(pendingMessage.obj));
                intent.putExtra("extra_friend_count",pendingMessage.arg1);
                startActivity(intent);
                pendingMessage=null;
            }else{
                resumeMatching();
            }
        } else {
            super.finish();
        }
    }



    /**
     * Leaving the screen always ends the live call. While matching, it also stops the 20 s timer
     * and asks the server to cancel the match, ignoring the response; onStart restarts the search
     * on return.
     */
    @Override
    protected void onStop() {
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session != null) {
            RongCallClient.getInstance().hangUpCall(session.getCallId());
        }

        if (AppSession.isMatching) {
            if (matchTimer != null) {
                matchTimer.cancel();
            }
            Call<Result<Object>> call = apiService.cancelMatch();
            addHttpCall(call);
            call.enqueue(new Callback<Result<Object>>() {
                @Override
                public void onResponse(Call<Result<Object>> call, Response<Result<Object>> response) {

                }

                @Override
                public void onFailure(Call<Result<Object>> call, Throwable e) {

                }
            });
        }


        super.onStop();
    }

    /**
     * Pairs with onStop: coming back while still matching starts a new search, because the
     * server-side match was cancelled on stop.
     */
    @Override
    protected void onStart() {
        if (AppSession.isMatching) {
            resumeMatching();
        }
        super.onStart();
    }

    /**
     * Holds only the latest TYPE_LINK message, so an earlier one that has not yet been consumed is
     * overwritten; finish() consumes it.
     */
    private Message pendingMessage;
    /**
     * Delivered on the main thread, so the write needs no synchronisation with finish().
     */
    @Subscribe(code = MatchManager.TYPE_LINK, threadMode = ThreadMode.MAIN)
    public void onCallMessage(Message msg) {
        pendingMessage = msg;
    }

    /**
     * Code 100 is the one passed to requestCallPermissions. Permissions are re-checked instead of
     * reading grantResults. On denial, a pending check is reported to the client once; with no
     * pending check the screen finishes. On grant, either the client is told or the call is
     * started with initCall.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (mediaType == RongCallCommon.CallMediaType.AUDIO) {
                    if (!PermissionCheckUtil.checkPermissions(this, AUDIO_CALL_PERMISSIONS)) {
                        if (needPermissionCheck) {
                            needPermissionCheck = false;
                            RongCallClient.getInstance().onPermissionDenied();
                        } else {
                            finish();
                        }
                        break;
                    }
                } else {
                    if (!PermissionCheckUtil.checkPermissions(this, VIDEO_CALL_PERMISSIONS)) {
                        if (needPermissionCheck) {
                            needPermissionCheck = false;
                            RongCallClient.getInstance().onPermissionDenied();
                        } else {
                            finish();
                        }
                        break;
                    }
                }

                if (needPermissionCheck) {
                    needPermissionCheck = false;
                    RongCallClient.getInstance().onPermissionGranted();
                } else {
                    initCall();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Same decision as the permission callback, used when the user comes back from a screen opened
     * with code 100; here needPermissionCheck is left as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            boolean check = PermissionCheckUtil.checkPermissions(this, mediaType == RongCallCommon.CallMediaType.AUDIO ? AUDIO_CALL_PERMISSIONS : VIDEO_CALL_PERMISSIONS);

            if (!check) {
                if (needPermissionCheck) {
                    RongCallClient.getInstance().onPermissionDenied();
                } else {
                    finish();
                }
            } else {
                if (needPermissionCheck) {
                    RongCallClient.getInstance().onPermissionGranted();
                } else {
                    initCall();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads getIntent(), not the intent handleIntent received, which is why onNewIntent calls
     * setIntent first. It is only reached after a callAction was found. The local mediaType hides
     * the field of the same name.
     */
    private void initCall() {
        Intent intent = getIntent();
        String callActionName = intent.getStringExtra("callAction");
        RongCallAction callAction = RongCallAction.valueOf(callActionName);
        RongCallCommon.CallMediaType mediaType;

        if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            callSession = intent.getParcelableExtra("callSession");
            mediaType = callSession.getMediaType();
            targetUserId = callSession.getInviterUserId();
        } else if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
            if (intent.getAction().equals("io.rong.intent.action.voip.SINGLEAUDIO")) {
                mediaType = RongCallCommon.CallMediaType.AUDIO;
            } else {
                mediaType = RongCallCommon.CallMediaType.VIDEO;
            }

            // Locale.US keeps the upper-casing independent of the device locale, so an extra such
            // as "private" maps to PRIVATE on any device.
            Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(intent.getStringExtra("conversationType").toUpperCase(Locale.US));
            targetUserId = intent.getStringExtra("targetId");
            List<String> userIds = new ArrayList<>();
            userIds.add(targetUserId);

            // An outgoing call is placed with a one-element list holding only the target; the call
            // library then reports progress through onCallOutgoing and onCallConnected.
            RongCallClient.getInstance().startCall(conversationType, targetUserId, userIds, mediaType, null);
        } else {
            callSession = RongCallClient.getInstance().getCallSession();
            mediaType = callSession.getMediaType();
        }

        if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
            isHandFree = false;
        } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
            isHandFree = true;
        }

        // The profile and the broadcast card are shown only when the intent carried CallBasicInfo.
        if (targetUser != null) {
            showUserInfo(targetUser);
            loadBroadcast(callAction);
        }

        // The pickup detector is created here, so before initCall onResume and switchToAudioUi
        // find it null and skip registering it.
        createPowerManager();
        createPickupDetector();
    }

    /**
     * Fetches the target's broadcast asynchronously. The user is captured first, so the card keeps
     * that user even if targetUser changes meanwhile. On success the card goes into the
     * broadcast_layout of whatever user-info layout is attached at that moment; a failed request
     * shows a toast.
     */
    private void loadBroadcast(RongCallAction callAction) {
        if (targetUser != null) {
            final User user = targetUser;
            apiService.getBroadcast(user.getId()).enqueue(new Callback<Result<Broadcast>>() {
                @Override
                public void onResponse(Call<Result<Broadcast>> call, Response<Result<Broadcast>> response) {
                    if (MessageUtils.isResponseSuccessful(MatchingActivity.this, response)) {
                        broadcast = response.body().getData();
                        if (broadcast != null) {
                            broadcast.setUser(user);
                            showBroadcast((FrameLayout) userInfoLayout.findViewById(R.id.broadcast_layout));
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<Broadcast>> call, Throwable e) {
                    MessageUtils.showToast(MatchingActivity.this, "获取链接信息失败");
                }
            });
        }
    }

    /**
     * The pickup detector is registered only for audio calls; onPause unregisters it whatever the
     * media type.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (pickupDetector != null && mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
            pickupDetector.register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pickupDetector != null) {
            pickupDetector.unRegister();
        }
    }

    /**
     * Inside this method the local userInfoLayout hides the container field of the same name,
     * which is reached through this.userInfoLayout. The button layout always starts with mute and
     * hands-free hidden. Only the video branch binds the name, age and sex views that showUserInfo
     * fills.
     */
    private void setupCallView(RongCallCommon.CallMediaType mediaType, RongCallAction action) {
        FrameLayout bottomButtonLayout = (FrameLayout) inflater.inflate(R.layout.rc_voip_call_bottom_connected_button_layout, null);
        RelativeLayout userInfoLayout = (RelativeLayout) inflater.inflate(R.layout.rc_voip_audio_call_user_info, null);
        TextView callTip;
        bottomButtonLayout.findViewById(R.id.rc_voip_call_mute).setVisibility(View.GONE);
        bottomButtonLayout.findViewById(R.id.rc_voip_handfree).setVisibility(View.GONE);


        if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
            largePreview.setVisibility(View.GONE);
            smallPreview.setVisibility(View.GONE);

            if (action.equals(RongCallAction.ACTION_INCOMING_CALL)) {
                callTip = (TextView) userInfoLayout.findViewById(R.id.rc_voip_call_remind_info);
                callTip.setText(R.string.rc_voip_audio_call_inviting);
                // Runs during setup, before the new layouts are attached below; for a matched
                // incoming call it may answer, hang up or cancel matching right away.
                onIncomingCallRinging();
            }
        } else {
            // For video the audio layout inflated above is thrown away and replaced.
            userInfoLayout = (RelativeLayout) inflater.inflate(R.layout.rc_voip_video_call_user_info_new, null);
            userNameView = (TextView) userInfoLayout.findViewById(R.id.rc_voip_user_name);
            userAgeView = (TextView) userInfoLayout.findViewById(R.id.rc_voip_user_age);
            userSexView = (ImageView) userInfoLayout.findViewById(R.id.rc_voip_user_sex);
            if (action.equals(RongCallAction.ACTION_INCOMING_CALL)) {
                callTip = (TextView) userInfoLayout.findViewById(R.id.rc_voip_call_remind_info);

                callTip.setText(R.string.rc_voip_video_call_inviting);
                onIncomingCallRinging();
            }
        }

        buttonLayout.removeAllViews();
        buttonLayout.addView(bottomButtonLayout);

        this.userInfoLayout.removeAllViews();
        this.userInfoLayout.addView(userInfoLayout);
    }

    /**
     * onSwitchCameraClick(null) flips the camera only the first time, through the static flag it
     * shares with SingleCallActivity. For video, the local preview fills the large area until a
     * remote user joins.
     */
    @Override
    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
        super.onCallOutgoing(callSession, localVideo);
        onSwitchCameraClick(null);
        this.callSession = callSession;
        if (callSession.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO)) {
            largePreview.setVisibility(View.VISIBLE);
            localVideo.setTag(callSession.getSelfUserId());
            largePreview.addView(localVideo);
        }
    }

    /**
     * Shows the user-info block and calls showBroadcast again, so a broadcast that loaded earlier,
     * while the block was hidden, now appears. It also hides the invite text, starts the call
     * timer, applies the audio settings, stops ringing and schedules removal of the match
     * fragment.
     */
    @Override
    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
        this.callSession = callSession;
        onSwitchCameraClick(null);

        TextView remindInfoTv = (TextView) userInfoLayout.findViewById(R.id.rc_voip_call_remind_info);
        FrameLayout broadcastLayout = (FrameLayout) userInfoLayout.findViewById(R.id.broadcast_layout);
        userInfoLayout.findViewById(R.id.rc_voip_user_info_layout).setVisibility(View.VISIBLE);
        showBroadcast(broadcastLayout);


        remindInfoTv.setVisibility(View.GONE);

        setupTime(remindInfoTv);

        // Created once per call (a matching screen places several), so a float-box restore
        // calling onCallConnected again does not restart the 60 s count. When it runs out, the
        // call is reported with 60 seconds, direction 0 for incoming and 1 for outgoing, and last
        // argument 1.
        if (callTimer == null) {
            callTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    RongCallAction callAction = RongCallAction.valueOf(getIntent().getStringExtra("callAction"));
                    if (targetUser != null) {
                        MatchManager.getInstance().reportCall(targetUser.getId(), 60, callAction.equals(RongCallAction.ACTION_INCOMING_CALL) ? 0 : 1, 1);
                    }
                }
            };
            callTimer.start();
        }

        // Audio calls get a fresh button layout. Video calls keep the local view so that
        // onRemoteUserJoined can place it in the small preview.
        if (callSession.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO)) {
            FrameLayout bottomButtonLayout = (FrameLayout) inflater.inflate(R.layout.rc_voip_call_bottom_connected_button_layout, null);
            this.buttonLayout.removeAllViews();
            this.buttonLayout.addView(bottomButtonLayout);
        } else {
            this.localView = localVideo;
            this.localView.setTag(callSession.getSelfUserId());
        }

        // Video is capped at 240p. Local audio is enabled unless muted, so a restored mute state
        // carries over.
        RongCallClient.getInstance().setVideoProfile(RongCallCommon.CallVideoProfile.VIDEO_PROFILE_240P);
        RongCallClient.getInstance().setEnableLocalAudio(!isMuted);

        View muteView = buttonLayout.findViewById(R.id.rc_voip_call_mute);
        if (muteView != null) {
            muteView.setSelected(isMuted);
        }

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // A wired headset always turns the speaker off, whatever isHandFree holds.
        if (audioManager.isWiredHeadsetOn()) {
            RongCallClient.getInstance().setEnableSpeakerphone(false);
        } else {
            RongCallClient.getInstance().setEnableSpeakerphone(isHandFree);
        }

        View handsFree = buttonLayout.findViewById(R.id.rc_voip_handfree);
        if (handsFree != null) {
            handsFree.setSelected(isHandFree);
        }

        stopRing();

        // Cancelling the match wait keeps its timeout from calling resumeMatching in the middle of
        // a connected call.
        if (matchTimer != null) {
            matchTimer.cancel();
        }
        scheduleMatchFragmentRemoval();
    }

    private void scheduleMatchFragmentRemoval() {
        // handler is cleared in onDestroy, so a removal still pending when the screen is destroyed
        // never runs.
        handler.postDelayed(this::removeMatchFragment, 1000);
    }

    private void removeMatchFragment() {
        // The fragment is removed only while the user-info container has content, meaning
        // setupCallView has placed the call info over the matching area.
        if (userInfoLayout.getChildCount() > 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.matching_layout);
            if (fragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out)
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        }
    }
    /**
     * With a container, its card is replaced: inflate attaches the new item and returns the
     * container, so the holder finds its views there. With null, the item is inflated but never
     * attached. The link's answer shows the card in the user info's broadcast_layout, hidden until
     * onCallConnected shows that layout and calls this again, so either order gives one card.
     */
    private void showBroadcast(FrameLayout broadcastLayout) {
        if (broadcast != null) {
            if (broadcastLayout != null) {
                broadcastLayout.removeAllViews();
            }
            // An empty image yields the text-article card; any image yields the image card.
            if (TextUtils.isEmpty(broadcast.getImage())) {
                View view = getLayoutInflater().inflate(R.layout.item_broadcast_article, broadcastLayout);
                broadcastHolder = new BroadcastArtcleHolder(view);
            } else {
                View view = getLayoutInflater().inflate(R.layout.item_broadcast_img, broadcastLayout);
                broadcastHolder = new BroadcastImgHolder(view);
            }

            if (broadcastHolder instanceof BroadcastImgHolder) {
                ((BroadcastImgHolder) broadcastHolder).bindData(this, null, broadcast);
            } else {
                ((BroadcastArtcleHolder) broadcastHolder).bindData(this, null, broadcast);
            }
        }
    }

    /**
     * Leaving the screen for good always clears the matching flag and releases listeners, ringing,
     * the wake lock, the call timer and the screenshot detector.
     */
    @Override
    protected void onDestroy() {
        AppSession.isMatching = false;
        RongContext.getInstance().getEventBus().unregister(this);
        RxBus.get().unRegister(this);
        stopRing();

        if (wakeLock != null && wakeLock.isHeld()) {
            // Marking the lock as not reference-counted makes the single release below free it,
            // however many times it was acquired.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
        }
        RLog.d(TAG, "SingleCallActivity onDestroy");

        if (callTimer != null) {
            callTimer.cancel();
        }
        if (screenshotDetector != null) {
            screenshotDetector.stop();
        }

        super.onDestroy();
        // Pending hide messages, hide-zoom runnables and fragment removals are dropped after
        // teardown.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * For video, the remote stream fills the large preview beneath and the local stream sits in
     * the small preview on top; the z-order flags decide which surface is drawn over the other.
     * The user-info block is hidden and the buttons are shown.
     */
    @Override
    public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView remoteVideo) {
        super.onRemoteUserJoined(userId, mediaType, remoteVideo);

        if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
            findViewById(R.id.rc_voip_call_information).setBackgroundColor(getResources().getColor(android.R.color.transparent));

            largePreview.setVisibility(View.VISIBLE);
            largePreview.removeAllViews();
            remoteVideo.setTag(userId);
            remoteVideo.setZOrderOnTop(false);
            remoteVideo.setZOrderMediaOverlay(false);
            largePreview.addView(remoteVideo);

            largePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPreviewShown) {
                        hideVideoPreview();
                    } else {
                        showBottomButtons();

                        // The delayed message carries hideMessageWhat, which handleMessage answers
                        // with hideVideoPreview, so the buttons go away again after 5 seconds.
                        handler.sendEmptyMessageDelayed(hideMessageWhat, 5000);
                    }

                }
            });

            smallPreview.setVisibility(View.VISIBLE);
            smallPreview.removeAllViews();
            if (localView != null) {
                localView.setZOrderOnTop(true);
                localView.setZOrderMediaOverlay(true);
                smallPreview.addView(localView);
            }

            smallPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each preview is expected to hold exactly one SurfaceView at index 0.
                    // Swapping the views and their z-order reverses the roles, so a second tap
                    // swaps them back.
                    SurfaceView local = (SurfaceView) smallPreview.getChildAt(0);
                    SurfaceView remote = (SurfaceView) largePreview.getChildAt(0);

                    largePreview.removeAllViews();
                    smallPreview.removeAllViews();

                    local.setZOrderOnTop(false);
                    local.setZOrderMediaOverlay(false);
                    largePreview.addView(local);

                    remote.setZOrderOnTop(true);
                    remote.setZOrderMediaOverlay(true);
                    smallPreview.addView(remote);
                }
            });

            buttonLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * If this side switched, only a toast is shown. If the remote side switched, the client and
     * the stored session are both moved to audio. Either way the audio UI replaces the video, any
     * pending hide message is dropped and the mute state is shown.
     */
    @Override
    public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {
        if (callSession.getSelfUserId().equals(userId)) {
            showShortToast(getString(R.string.rc_voip_switch_to_audio));
        } else {
            RongCallClient.getInstance().changeCallMediaType(RongCallCommon.CallMediaType.AUDIO);
            callSession.setMediaType(RongCallCommon.CallMediaType.AUDIO);
            showShortToast(getString(R.string.rc_voip_remote_switch_to_audio));
        }
        switchToAudioUi();

        handler.removeMessages(hideMessageWhat);
        buttonLayout.findViewById(R.id.rc_voip_call_mute).setSelected(isMuted);

    }

    /**
     * Rebuilds the screen as an audio call. It clears both previews, inflates the audio info
     * layout with its call timer and fills the name and portrait from the cached UserInfo for
     * targetUserId. It then restores the buttons with the current hands-free state and registers
     * the pickup detector.
     */
    private void switchToAudioUi() {
        largePreview.removeAllViews();
        largePreview.setVisibility(View.GONE);
        smallPreview.removeAllViews();
        smallPreview.setVisibility(View.GONE);
        findViewById(R.id.rc_voip_audio_chat).setVisibility(View.GONE);

        View remindInfoView = inflater.inflate(R.layout.rc_voip_audio_call_user_info, null);
        TextView remindInfoTv = (TextView) remindInfoView.findViewById(R.id.rc_voip_call_remind_info);
        setupTime(remindInfoTv);

        userInfoLayout.removeAllViews();
        userInfoLayout.addView(remindInfoView);

        UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(targetUserId);
        if (userInfo != null) {
            TextView userNameView1 = (TextView) userInfoLayout.findViewById(R.id.rc_voip_user_name);
            userNameView1.setText(userInfo.getName());

            if (callSession.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO)) {
                AsyncImageView headImg = (AsyncImageView) userInfoLayout.findViewById(R.id.rc_voip_user_portrait);
                if (headImg != null) {
                    headImg.setAvatar(userInfo.getPortraitUri().toString(), R.drawable.rc_default_portrait);
                }
            }
        }
        userInfoLayout.setVisibility(View.VISIBLE);

        View audioBottomLayout = inflater.inflate(R.layout.rc_voip_call_bottom_connected_button_layout, null);
        buttonLayout.removeAllViews();
        buttonLayout.addView(audioBottomLayout);
        buttonLayout.setVisibility(View.VISIBLE);

        buttonLayout.findViewById(R.id.rc_voip_handfree).setSelected(isHandFree);

        if (pickupDetector != null) {
            pickupDetector.register(this);
        }
    }


    /**
     * A null callTimer means no call has connected yet, or it has already disconnected, so the
     * call is hung up directly. Otherwise a confirmation dialog comes first, and its confirm
     * listener is handed a View.
     */
    @SuppressWarnings("unused")
    public void onHangupBtnClick(View view) {
        if (callTimer == null) {
            onHangupNormalClick(view);
        } else {
            ConfirmDialog.create(this)
                    .setMessage("确认取消通话?")
                    .setConfirmListener(this::hangUpOrFinish)
                    .show();
        }
    }

    /**
     * With no session or a disconnect already under way, the screen just finishes. Otherwise the
     * stored call is hung up, and onCallDisconnected later reports the call and finishes.
     */
    private void hangUpOrFinish(View view) {
        if (RongCallClient.getInstance().getCallSession() == null ||
                isFinishing) {
            finish();
        } else {
            RongCallClient.getInstance().hangUpCall(callSession.getCallId());
            stopRing();
        }
    }

    public void onHangupNormalClick(@SuppressWarnings("unused") View view) {
        hangUpOrFinish(view);
    }

    @SuppressWarnings("unused")
    public void onReceiveBtnClick(View view) {
        if (RongCallClient.getInstance().getCallSession() == null ||
                isFinishing) {
            finish();
        } else {
            // network type 1 is WLAN
            if (NetworkUtils.getNetworkType(this) != 1) {
                // Off WLAN, the user confirms data use first: the negative button routes to
                // onHangupConfirm and the positive one to onAcceptConfirm.
                new AlertDialog.Builder(MatchingActivity.this)
                        .setTitle("提示")
                        .setMessage("在非WLAN环境下回影响视频和语音质量，并产生数据流量")
                        .setNegativeButton("取消", this::onHangupConfirm)
                        .setPositiveButton("确定", this::onAcceptConfirm).show();

            } else {
                RongCallClient.getInstance().acceptCall(callSession.getCallId());
            }
        }
    }

    /**
     * Routes through onHangupBtnClick, so when callTimer is set the user sees a second
     * confirmation; before connection it hangs up directly.
     */
    final void onHangupConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        onHangupBtnClick(null);
    }

    private void onAcceptConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        RongCallClient.getInstance().acceptCall(callSession.getCallId());
    }

    /**
     * Answers without the network check; the automatic-match paths use this variant.
     */
    public void onReceiveNormalClick(@SuppressWarnings("unused") View view) {
        if (RongCallClient.getInstance().getCallSession() == null ||
                isFinishing) {
            finish();
        } else {
            RongCallClient.getInstance().acceptCall(callSession.getCallId());
        }
    }

    /**
     * Hides only the user-info block and the audio-chat view; buttonLayout keeps its current
     * visibility.
     */
    public void hideVideoPreview() {
        isPreviewShown = false;
        userInfoLayout.setVisibility(View.GONE);
        findViewById(R.id.rc_voip_audio_chat).setVisibility(View.GONE);
    }

    /**
     * A new button layout is inflated on each call, with hands-free hidden and the mute state
     * copied over.
     */
    public void showBottomButtons() {
        isPreviewShown = true;
        userInfoLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);

        FrameLayout bottomButton = (FrameLayout) inflater.inflate(R.layout.rc_voip_call_bottom_connected_button_layout, null);
        bottomButton.findViewById(R.id.rc_voip_call_mute).setSelected(isMuted);
        bottomButton.findViewById(R.id.rc_voip_handfree).setVisibility(View.GONE);
        buttonLayout.removeAllViews();
        buttonLayout.addView(bottomButton);
    }


    /**
     * The view's selected state is the source of truth. Example: not selected, so the speaker is
     * enabled with true, the view becomes selected and isHandFree becomes true.
     */
    public void onHandFreeButtonClick(View view) {
        RongCallClient.getInstance().setEnableSpeakerphone(!view.isSelected());
        view.setSelected(!view.isSelected());
        isHandFree = view.isSelected();
    }


    /**
     * Selected means muted. Example: not selected, so local audio is disabled with false, the view
     * becomes selected and isMuted becomes true; a second tap enables audio again.
     */
    public void onMuteButtonClick(View view) {
        RongCallClient.getInstance().setEnableLocalAudio(view.isSelected());
        view.setSelected(!view.isSelected());
        isMuted = view.isSelected();
    }

    /**
     * Reports the call with its elapsed time and a last argument of 0, whereas the 60 s timer
     * reports with 1. Direction is 0 for incoming and 1 for outgoing. callTimer is cleared, so its
     * pending report never fires and later hang-ups skip the confirmation. The screen then
     * finishes after a delay.
     */
    @Override
    public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
        super.onCallDisconnected(callSession, reason);

        RongCallAction callAction = RongCallAction.valueOf(getIntent().getStringExtra("callAction"));
        if (targetUser != null) {
            MatchManager.getInstance().reportCall(targetUser.getId(), getTime(), callAction.equals(RongCallAction.ACTION_INCOMING_CALL) ? 0 : 1, 0);
        }
        String extra = "";
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }

        isFinishing = true;
        if (callSession == null) {
            RLog.e(TAG, "onCallDisconnected. callSession is null!");
            postRunnableDelay(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            String inviterId = callSession.getInviterUserId();

            switch (reason) {
                case HANGUP:
                case REMOTE_HANGUP:
                    // Only normal hang-ups get a duration. Example: 3725 s gives "1:02:05" and 125
                    // s gives "02:05"; any other reason leaves extra empty.
                    int time = getTime();
                    if (time >= 3600) {
                        extra = String.format("%d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
                    } else {
                        extra = String.format("%02d:%02d", time % 3600 / 60, time % 60);
                    }
                    break;
                default:
                    break;
            }

            // A termination message is stored locally in the private conversation, marked MO when
            // this user was the inviter and MT otherwise; nothing is stored when there is no
            // inviter id.
            if (!TextUtils.isEmpty(inviterId)) {
                CallSTerminateMessage message = new CallSTerminateMessage();
                message.setReason(reason);
                message.setMediaType(callSession.getMediaType());
                message.setExtra(extra);
                if (inviterId.equals(callSession.getSelfUserId())) {
                    message.setDirection("MO");
                } else {
                    message.setDirection("MT");
                }

                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, callSession.getTargetId(), inviterId, message, null);
            }

            postRunnableDelay(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Rebuilds the screen from a float-box restore. It reads the flags back, builds the views for
     * the current session and finds the local and remote video views among the participants; with
     * several remote profiles, the last one wins. It then replays the outgoing, connected and
     * joined callbacks, and the callTimer check keeps the 60 s timer from being restarted.
     */
    @Override
    public void onRestoreFloatBox(Bundle bundle) {
        SurfaceView local = null;
        SurfaceView remote = null;
        String remoteId = null;


        super.onRestoreFloatBox(bundle);
        if (bundle != null) {
            isMuted = bundle.getBoolean("muted");
            isHandFree = bundle.getBoolean("handFree");

            callSession = RongCallClient.getInstance().getCallSession();
            RongCallCommon.CallMediaType mediaType = callSession.getMediaType();

            RongCallAction callAction = RongCallAction.valueOf(getIntent().getStringExtra("callAction"));
            inflater = LayoutInflater.from(this);
            setupCallView(mediaType, callAction);

            targetUserId = callSession.getTargetId();

            UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(targetUserId);
            if (userInfo != null) {
                TextView userNameView1 = (TextView) userInfoLayout.findViewById(R.id.rc_voip_user_name);
                userNameView1.setText(userInfo.getName());

                if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                    AsyncImageView headImg = (AsyncImageView) userInfoLayout.findViewById(R.id.rc_voip_user_portrait);
                    if (headImg != null) {
                        headImg.setAvatar(userInfo.getPortraitUri().toString(), R.drawable.rc_default_portrait);
                    }
                }
            }

            List<CallUserProfile> list = callSession.getParticipantProfileList();
            for (CallUserProfile profile : list) {
                if (profile.getUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                    local = profile.getVideoView();
                } else {
                    remote = profile.getVideoView();

                    remoteId = profile.getUserId();
                }
            }

            // A View can have only one parent and addView throws IllegalStateException otherwise,
            // so each surface is detached from its old container before the replayed callbacks add
            // it.
            if (local != null && local.getParent() != null) {
                ((ViewGroup) local.getParent()).removeView(local);
            }

            onCallOutgoing(callSession, local);
            onCallConnected(callSession, local);

            if (remote != null && remote.getParent() != null) {
                ((ViewGroup) remote.getParent()).removeView(remote);
            }
            onRemoteUserJoined(remoteId, mediaType, remote);
        }
    }

    /**
     * Saves mute, hands-free and the media type's int value, and returns the intent action
     * alongside them.
     */
    @Override
    public String onSaveFloatBoxState(Bundle bundle) {
        super.onSaveFloatBoxState(bundle);

        callSession = RongCallClient.getInstance().getCallSession();

        bundle.putBoolean("muted", isMuted);
        bundle.putBoolean("handFree", isHandFree);
        bundle.putInt("mediaType", callSession.getMediaType().getValue());
        return getIntent().getAction();
    }

    @Override
    public void onMinimizeClick(View v) {
        super.onMinimizeClick(v);
    }


    /**
     * Only the first call switches the camera; it clears the static flag shared with
     * SingleCallActivity, so later calls do nothing until something sets it again.
     */
    public void onSwitchCameraClick(View view) {
        if (SingleCallActivity.isFirstSwitch) {
            RongCallClient.getInstance().switchCamera();
            SingleCallActivity.isFirstSwitch = false;
        }
    }

    /**
     * The back key does nothing here; the screen is left through the hang-up buttons or
     * switchToHome.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Applies only to the user in targetUserId. A null name or portrait leaves the current text or
     * image in place.
     */
    public void updateUserInfo(UserInfo userInfo) {
        if (targetUserId != null && targetUserId.equals(userInfo.getUserId())) {
            TextView userNameView = (TextView) userInfoLayout.findViewById(R.id.rc_voip_user_name);
            if (userInfo.getName() != null) {
                userNameView.setText(userInfo.getName());
            }
            AsyncImageView headImg = (AsyncImageView) userInfoLayout.findViewById(R.id.rc_voip_user_portrait);
            if (headImg != null && userInfo.getPortraitUri() != null) {
                headImg.setResource(userInfo.getPortraitUri().toString(), R.drawable.rc_default_portrait);
            }
        }
    }

    /**
     * The chosen item's text is sent as the report reason for the current target user.
     */
    public void onReportClick(View view) {
        final CharSequence[] items = {"作品侵权", "淫秽色情", "垃圾广告", "血腥暴力", "违法违规", "其他"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("举报该用户");
        builder.setItems(items, (dialog, which) -> reportUser(items, dialog, which));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the target's id, report type 1 and the reason text. The dialog closes at once without
     * waiting for the reply; a success toast or an exception message follows later. targetUser
     * must be set.
     */
    final void reportUser(final CharSequence[] items, final DialogInterface dialog, final int which) {
        Call<Result<String>> call = apiService.report(targetUser.getId(), 1, items[which].toString());
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (MessageUtils.isResponseSuccessful(MatchingActivity.this, response)) {
                    Toast.makeText(MatchingActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable e) {
                MessageUtils.showException(MatchingActivity.this, e);
            }
        });
        addHttpCall(call);

        dialog.dismiss();
    }

    /**
     * Posted 5 seconds after a screenshot to hide the zoomed preview with an animation.
     */
    private Runnable hideZoomRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils2.setGoneAnimated(sharePreviewZoom, true);
        }
    };

    @Override
    public void onShot(String imagePath) {
        if (!StringUtils.isEmpty(imagePath) && ViewUtils2.isAppForeground(this) && ViewUtils2.isTopActivity(this, getClass())) {
            Log.i("demoShot", "imagePath = " + imagePath);
            screenshotPath = imagePath;

            ViewUtils2.setVisibleAnimated(sharePreviewZoom, true);
            ViewUtils2.loadImage(this, "file://" + imagePath, screenPreviewView);
            if (AppSession.getUser() != null) {
                ViewUtils2.loadAvatar(this, AppSession.getUser().getAvatar_url(), avatarImage);
            }
            handler.postDelayed(hideZoomRunnable, 5000);
        }
    }

    /**
     * The panel is dismissed first; a false result from ShareUtils shows a toast.
     */
    @Override
    public void share(View view, int shareId) {
        sharePanel.dismiss();
        if (!ShareUtils.share(this, shareId, sharePanel)) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only for hideMessageWhat, so as a Handler.Callback it lets any other message
     * fall through to the handler's own handling.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        boolean ret = false;
        if (msg.what == hideMessageWhat) {
            hideVideoPreview();
            ret = true;
        }
        return ret;
    }

    /**
     * Closes the activity for real, even while matching, when finish() keeps it open.
     */
    public void finishActivity() {
        super.finish();
    }

    /**
     * The match event (TYPE_AUTO_MATCH) delivers a match. Each new match restarts one 20 s timer;
     * if no call connects before it fires, matching resumes. onCallConnected cancels it.
     */
    @Subscribe(code = MatchManager.TYPE_AUTO_MATCH, threadMode = ThreadMode.MAIN)
    public void onAutoMatchReceived(AutoMatchInfo autoMatchInfo) {
        if (matchTimer == null) {
            matchTimer = new CountDownTimer(20000, 20000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    resumeMatching();
                }
            };
            matchTimer.start();
        } else {
            matchTimer.cancel();
            matchTimer.start();
        }

        // The side whose id matches the initiator shows the passive user and calls after 2 seconds
        // through onMatchReady. The passive side shows the initiator and waits for the incoming
        // call, which onIncomingCallRinging handles.
        if (autoMatchInfo.getInitiative_user().getId() == AppSession.getUserId()) {
            showSearchUser(autoMatchInfo.getPassive_user());
            handler.postDelayed(this::onMatchReady, 2000);
        } else {
            showSearchUser(autoMatchInfo.getInitiative_user());
            onAutoMatchInfo(autoMatchInfo);
        }
    }

    /**
     * 用户收到匹配用户信息
     */
    private void showSearchUser(User user) {
        // Nothing happens unless the search fragment is the one currently shown.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.matching_layout);
        if (fragment instanceof MatchSearchFragment) {
            ((MatchSearchFragment) fragment).showMatchedUser(user);
        }
    }

    private void onAutoMatchInfo(AutoMatchInfo autoMatchInfo) {
    }

    /**
     * Runs after the 2 s delay from onAutoMatchReceived; startRealCall checks again whether the
     * screen is still in front.
     */
    final void onMatchReady() {
        startRealCall();
    }

    /**
     * Only a call from the stored match's initiator is kept; any other incoming call is hung up.
     * In front, it is answered only once autoReceive is false; while it is true, acceptAutoMatch
     * answers instead. Out of view, matching is cancelled. With no targetUser, nothing happens.
     */
    @Override
    public void onIncomingCallRinging() {
        if (targetUser != null) {
            AutoMatchInfo autoMatchInfo = MatchManager.getInstance().getAutoMatchInfo();
            if (autoMatchInfo != null && targetUser.getId() == autoMatchInfo.getInitiative_user().getId()) {
                if (isInFront()) {
                    if (!autoReceive) {
                        onReceiveNormalClick(null);
                    }
                } else {
                    cancelMatching();
                }
            } else {
                onHangupNormalClick(null);
            }
        }
    }

    /**
     * Replays the stored match: the initiator places the call and the passive side goes through
     * the incoming-call rules.
     */
    public void checkAutoMatch() {
        AutoMatchInfo autoMatchInfo = MatchManager.getInstance().getAutoMatchInfo();
        if (autoMatchInfo != null) {
            if (autoMatchInfo.getInitiative_user().getId() == AppSession.getUserId()) {
                startRealCall();
            } else {
                onIncomingCallRinging();
            }
        }
    }

    /**
     * 被动方接受自动匹配的接听
     */
    public void acceptAutoMatch() {
        // Clearing the static flag also makes later matches answer automatically in
        // onIncomingCallRinging.
        if (autoReceive) {
            autoReceive = false;
        }
        if (targetUser != null) {
            onReceiveNormalClick(null);
        }
    }

    /**
     * Places a video call to the passive user's id as a string, with that user as the call info,
     * but only in front and once autoReceive is false. Out of view, matching is cancelled instead.
     */
    private void startRealCall() {
        if (isInFront()) {
            if (!autoReceive) {
                AutoMatchInfo autoMatchInfo = MatchManager.getInstance().getAutoMatchInfo();
                if (autoMatchInfo != null) {
                    CallBasicInfo info = new CallBasicInfo(autoMatchInfo.getPassive_user());

                    RongCallKit.realStartSingleCall(this, String.valueOf(autoMatchInfo.getPassive_user().getId()), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, info);
                }
            }
        } else {
            cancelMatching();
        }
    }

    /**
     * Shows the match search, which raises the matching flag.
     */
    public void startMatching() {
        showSearchFragment();
    }

    /**
     * Back to the home screen below, ending matching with this screen.
     */
    public void switchToHome() {
        finishActivity();
    }

    /**
     * Clears the flag, stops the match wait, tells the server without reading the reply, and
     * returns to the sound-match fragment.
     */
    public void cancelMatching() {
        AppSession.isMatching = false;

        if (matchTimer != null) {
            matchTimer.cancel();
        }

        Call<Result<Object>> call = apiService.cancelMatch();
        addHttpCall(call);
        call.enqueue(new Callback<Result<Object>>() {
            @Override
            public void onResponse(Call<Result<Object>> call, Response<Result<Object>> response) {
            }

            @Override
            public void onFailure(Call<Result<Object>> call, Throwable t) {
            }
        });

        showSoundMatchFragment();
    }

    /**
     * Whether the app is in the foreground and this activity is on top.
     */
    private boolean isInFront() {
        return ViewUtils2.isAppForeground(this) && ViewUtils2.isTopActivity(this, MatchingActivity.class);
    }

    /**
     * Clears MatchManager's stored match first, so checkAutoMatch and onIncomingCallRinging no
     * longer see it. An existing search fragment gets showSearching and then stopMatching, in that
     * order; otherwise a new search fragment is shown.
     */
    public void resumeMatching() {
        MatchManager.getInstance().clear();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.matching_layout);
        if (fragment != null && fragment instanceof MatchSearchFragment) {
            ((MatchSearchFragment) fragment).showSearching();
            ((MatchSearchFragment) fragment).stopMatching();
        } else {
            showSearchFragment();
        }
    }

    /**
     * A new fragment instance replaces whatever is in matching_layout, the sound-match fragment
     * included, and commitAllowingStateLoss allows the change after the state has been saved.
     */
    public void showSearchFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out)
                .replace(R.id.matching_layout, new MatchSearchFragment())
                .commitAllowingStateLoss();
    }
}
