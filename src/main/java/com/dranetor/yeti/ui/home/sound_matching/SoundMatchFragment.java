/*
 * Drives a screen where the user reads a prompt aloud over a blurred front-camera preview, records
 * it, and then either uploads the take or goes on to matching. onViewCreated asks the presenter to
 * load, and the presenter answers through showVoice and showVoiceInfo. Clicks switch between a
 * ready view and a recording view. When a take finishes, its length and category are saved in
 * SettingsStore, so showRecordingView can restore them later from a file found in the cache voice
 * directory. Permission callbacks set recordState, which controls entry to the recording view. The
 * camera and the orientation sensor run between onResume and onPause.
 */
package com.dranetor.yeti.ui.home.sound_matching;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.R;
import com.dranetor.yeti.session.AppSession;
import com.dranetor.yeti.bean.Voice;
import com.dranetor.yeti.bean.VoiceInfo;
import com.dranetor.yeti.ui.dialog.ShareDialog;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.ui.guide.GuideFragment;
import com.dranetor.yeti.ui.home.matching.MatchingActivity;
import com.dranetor.yeti.util.FileUtils;
import com.dranetor.yeti.util.PreferenceUtils;
import com.dranetor.yeti.util.SettingsStore;
import com.dranetor.yeti.util.ShareUtils;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.LrcTextView;
import com.dranetor.yeti.util.custom_ui.sound.AudioPlayer;
import com.dranetor.yeti.util.custom_ui.sound.AudioRecordButton;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;

import org.wysaid.camera.CameraInstance;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * 匹配Fragment
 */
@RuntimePermissions
public class SoundMatchFragment extends BasePresenterFragment implements SensorEventListener,
    ShareDialog.ShareDialogCallback,SoundMatchContract.SoundMatchView{


  private static final float EPSILON = 1e-9f;
  /**
   * Values for recordState; 0 is the plain state after a denial is cleared. Only STATE_NO_CONTENT
   * and STATE_PERMISSION_DENIED are tested, in the stop_recording click.
   */
  private static final int STATE_PERMISSION_DENIED = 1;
  private static final int STATE_NO_CONTENT = 2;
  private static final int STATE_IDLE = 3;
  private static final int STATE_PLAYING = 4;
  private static final int STATE_VOICE_SELECTED = 5;

  @BindView(R.id.blank_switching) RelativeLayout mBlankSwitching;
  @BindView(R.id.pic) RelativeLayout mPic;
  @BindView(R.id.sound_recording)AudioRecordButton mSoundRecording;
  @BindView(R.id.re_recorded)Button mReRecorded;
  @BindView(R.id.camera_preview) CameraRecordGLSurfaceView mCameraPreview;
  @BindView(R.id.change_level) TextView mChangeLevel;
  @BindView(R.id.title)TextView mTitle;
  @BindView(R.id.subtext) LrcTextView mSubtext;
  @BindView(R.id.recording_state) ImageView mRecordingState;
  @BindView(R.id.start_match) ImageView mStartMatch;
  @BindView(R.id.switch_home) ImageView mSwitchHome;
  @BindView(R.id.share) TextView mShare;
  @BindView(R.id.remind) TextView mRemind;
  @BindView(R.id.start_recording) ImageView mStartRecording;
  @BindView(R.id.stop_recording) ImageView mStopRecording;
  @BindView(R.id.ready_match) LinearLayout mReadyMatch;
  @BindView(R.id.recording) LinearLayout mRecording;

  /**
   * Kept from onCreateView so onDestroyView can release the ButterKnife bindings.
   */
  Unbinder unbinder;
  Voice voice;
  VoiceInfo voiceInfo;
  Animation translateInAnimation;
  Animation translateOutAnimation;
  File recordFile;
  /**
   * Length of the current take, either from onRecordFinished or read back from SettingsStore in
   * showRecordingView; it is sent with uploadVoice.
   */
  float recordSecond;
  String recordPath;

  /**
   * 是否从准备页面到录制页面
   */
  boolean recordingStarted = false;
  /**
   * Set by showVoice and by the permission callbacks; stop_recording reads it to decide whether
   * the recording view may open.
   */
  int recordState = 0;
  ShareDialog.ShareDialogBuilder shareDialog;
  /**
   * Title and body text handed to ShareUtils.share with the user's avatar thumbnail.
   */
  String shareTitle = "喜欢我的声音吗？Ye";
  String shareContent = "你也秀一下嘛，兴许有人会以声相许哦！康忙北鼻";

  SensorManager sensorManager;
  Sensor orientationSensor;
  /**
   * End angle of the previous rotation, used as the start of the next one so the icon turns on
   * from where it stopped.
   */
  float lastRotation = 0;
  /**
   * Category sent with uploadVoice; it comes from the current voice, or from SettingsStore when a
   * saved file is restored.
   */
  int categoriesId;//类型id
  String voiceDir;//语音文件地址
  /**
   * Gates the re_recorded click; while it is true that button's text turns white, otherwise grey.
   */
  boolean hasRecording = false;
  boolean hasPermission = false;//是否获取权限

  @Override
  protected BasePresenter createPresenter() {
    // The base class keeps this object in presenter, which the rest of the fragment casts to
    // SoundMatchPresenter.
    return newPresenter();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sound_match, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Directory that FileUtils.checkDir searches for a previously saved take.
    voiceDir = getActivity().getCacheDir() + "/voice";

    // Uses the front camera; the media-overlay z-order layers this surface relative to other
    // surfaces while staying under the window's own views.
    mCameraPreview.presetCameraForward(true);
    mCameraPreview.setZOrderOnTop(false);
    mCameraPreview.setZOrderMediaOverlay(true);
    mCameraPreview.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
      @Override
      public void createOver(boolean success) {
        // The filter config and an intensity of 0.75 are applied only once the GL surface reports
        // that it was created successfully.
        if (success) {
          mCameraPreview.setFilterWithConfig("#unpack @blur lerp 0.75");
          mCameraPreview.setFilterIntensity(0.75f);
        }
      }
    });
    // Starts in the ready view and asks for the camera before the presenter loads the voice, the
    // data and this user's voice info.
    showReadyView();
    SoundMatchFragmentPermissionsDispatcher.startCameraWithPermissionCheck(this);
    ((SoundMatchContract.SoundMatchPresenter) presenter).loadVoice();
    ((SoundMatchContract.SoundMatchPresenter) presenter).loadData();
    ((SoundMatchContract.SoundMatchPresenter) presenter).loadVoiceInfo(AppSession.getUserId());

    // No take is known yet, so the re_recorded button shows grey until showRecordingView or
    // onRecordFinished finds one.
    mReRecorded.setEnabled(true);
    mReRecorded.setTextColor(getResources().getColor(R.color.color_AF303030));
    hasRecording = false;

    sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    // The orientation sensor feeds onSensorChanged after onResume registers the listener.
    orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

    // Wires the record button to the lyric view, the microphone image and the re_recorded button;
    // setCanMatch receives false because hasRecording was just reset.
    mSoundRecording.setAudioRecordFinishListener(new AudioRecordListener());
    mSoundRecording.setLrcView(mSubtext);
    mSoundRecording.setMicrophone(mRecordingState);
    mSoundRecording.setStartRecord(mReRecorded);
    mSoundRecording.setCanMatch(hasRecording);
  }


  /**
   * 默认语音等级
   */
  @Override
  public void showVoice(Voice voice) {
    // A null voice sets STATE_NO_CONTENT, which makes the stop_recording click refuse to open the
    // recording view, and clears the prompt text.
    if(voice == null){
      recordState = STATE_NO_CONTENT;
      mTitle.setText("");
      mSubtext.setLrc("");
      hasRecording = false;
      mReRecorded.setTextColor(getResources().getColor(R.color.color_AF303030));
    }else{
      recordState = STATE_VOICE_SELECTED;
      this.voice = voice;
      mTitle.setText(voice.getDesc());
      mSubtext.setLrc(voice.getContent());
      // Resets lyric progress to time zero so a newly loaded prompt starts unhighlighted.
      mSubtext.updateTime(0.0f);
      mChangeLevel.setText(voice.getActivity_name());

      // The voice's time becomes the record button's limit, and its category replaces
      // categoriesId.
      mSoundRecording.setTimeLimit(voice.getTime());
      categoriesId = voice.getCategories_id();
    }
  }


  /**
   * 显示分享
   */
  @Override
  public void showVoiceInfo(VoiceInfo voiceInfo) {
    // Null means this user has no uploaded voice, so share is hidden. The remind hint appears only
    // while its preference flag is empty, and the flag is set here so the hint shows once.
    if(voiceInfo == null){
      ViewUtils2.setInvisible(mShare,true);
      if (StringUtils.isEmpty(PreferenceUtils.getString("extra_has_remind_recording", ""))){
        ViewUtils2.setVisible(mRemind,true);
        PreferenceUtils.putString("extra_has_remind_recording","true");
      }
    }else{
      // Kept for the share click, which builds its URL from voiceInfo.getUrl().
      this.voiceInfo = voiceInfo;
      ViewUtils2.setVisible(mShare,true);
    }
  }

  @Override
  public void showMessage(String message) {
  }


  /**
   * Casts the host activity, so this fragment must be attached to a MatchingActivity.
   */
  @Override
  public void goToMatching() {
    ((MatchingActivity)getActivity()).startMatching();
  }

  public ImageView getRecordingState() {
    return mRecordingState;
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the result to the generated dispatcher, which then calls the @NeedsPermission,
    // @OnShowRationale or @OnPermissionDenied method as the result requires.
    SoundMatchFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void recordWithPermission() {
    // Granting permission clears STATE_PERMISSION_DENIED; a STATE_NO_CONTENT set by showVoice
    // stays. onResume repeats this check every time the fragment resumes.
    if (recordState == STATE_PERMISSION_DENIED) {
      recordState = 0;
    }
    hasPermission = true;
    mSoundRecording.setEnabled(true);
    mSoundRecording.setFocusable(true);
    mSoundRecording.setHasPermissions(true);
  }

  /**
   * Disables recording exactly as a denial does, so recordState reads as denied on this path too.
   */
  @OnShowRationale({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void showRecordRationale() {
    recordState = STATE_PERMISSION_DENIED;
    mSoundRecording.setEnabled(false);
    mSoundRecording.setFocusable(false);
    mSoundRecording.setHasPermissions(false);
  }

  @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void onRecordPermissionDenied() {
    recordState = STATE_PERMISSION_DENIED;
    mSoundRecording.setEnabled(false);
    mSoundRecording.setFocusable(false);
    mSoundRecording.setHasPermissions(false);
  }

  @Override
  public void onShareItemClick(View view, int position) {
    // shareDialog is the builder created by the share click; it is dismissed first, then its URL
    // is used, and a false result from ShareUtils.share shows a failure toast.
    shareDialog.dismiss();

    if (!ShareUtils.share(getActivity(), position, shareDialog.getShareUrl(),
        AppSession.getUser().getAvatar_thumb_url(), shareTitle, shareContent)) {
      MessageUtils.showToast(getActivity(), "分享失败");
    }
  }

  /**
   * Receives each finished take from the AudioRecordButton set up in onViewCreated.
   */
  class AudioRecordListener implements AudioRecordButton.OnRecordFinishListener {

    @Override
    public void onRecordFinished(float second, String saveFilePath) {

      // Read before anything is stored, so only the first successful take shows the longer hint
      // about tapping the microphone to play it.
      String hasRemindedPlay = PreferenceUtils.getString("extra_has_remind_recording_play", "");

      recordFile = new File(saveFilePath);

      // A path with no file behind it counts as a failed take: hasRecording stays false and the
      // button stays grey.
      if (!recordFile.exists()) {
        MessageUtils.showToast(getActivity(), "录音失败，请重试");

        hasRecording = false;
        mReRecorded.setTextColor(getResources().getColor(R.color.color_AF303030));
      }else{

        if (StringUtils.isEmpty(hasRemindedPlay)) {
          PreferenceUtils.putString("extra_has_remind_recording_play", "true");
          MessageUtils.showToast(getActivity(), "语音录制成功，可点击话筒播放");
        }else {
          MessageUtils.showToast(getActivity(), "语音录制成功");
        }

        recordSecond = second;
        recordPath = saveFilePath;

        // Saved so that showRecordingView can restore the length and category when it later finds
        // this file in voiceDir.
        SettingsStore.get(getActivity()).put("extra_record_second", String.valueOf(recordSecond));
        // With no prompt loaded (showVoice got none), the category the take is uploaded with.
        SettingsStore.get(getActivity()).put("extra_categories_id",
            String.valueOf(voice == null ? categoriesId : voice.getCategories_id()));

        // The flag and colour go through runOnUiThread, so they are applied on the main thread
        // whichever thread calls onRecordFinished.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            hasRecording = true;
            mReRecorded.setTextColor(getResources().getColor(R.color.color_FFFFFF));
          }
        });


        //播放语音
        AudioPlayer.play(recordFile.getPath(), new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mediaPlayer) {

          }
        });
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the camera and the GL surface in the same order as onPause before unbinding; no
    // bound view may be touched after unbind.
    CameraInstance.getInstance().stopCamera();
    mCameraPreview.release((CameraGLSurfaceView.ReleaseOKCallback)null);
    mCameraPreview.onPause();
    unbinder.unbind();
  }


  @OnClick({R.id.share, R.id.re_recorded, R.id.stop_recording, R.id.change_level, R.id.pic,
      R.id.blank_switching,R.id.switch_home,R.id.start_match,R.id.remind}) public void
    onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.share:
        // A new builder is made on each click and kept so onShareItemClick can dismiss it. The
        // share view is visible only after showVoiceInfo received a non-null voiceInfo.
        shareDialog = new ShareDialog.ShareDialogBuilder(getActivity());
        String shareUrl = "http://share.voiceapp.example/share?voice="+voiceInfo.getUrl();
        shareDialog.setUser(AppSession.getUser())
            .setUrl(shareUrl).show();
        shareDialog.setCallback(this);
        break;
      case R.id.re_recorded:
          // Without a take nothing proceeds. With one, recordFile decides: when it is null the
          // user goes straight to matching, otherwise the take is uploaded with its path, seconds
          // and category.
          if (!hasRecording){
            MessageUtils.showToast(getActivity(),"先录音再匹配");
            return;
          }
        if (recordFile == null){
          goToMatching();
        }else{
          ((SoundMatchContract.SoundMatchPresenter)presenter).uploadVoice(recordPath, recordSecond, categoriesId);
        }
        break;
      case R.id.stop_recording:
        // Every entry to the recording view hides the remind hint for good by setting its flag. A
        // missing prompt or a denied microphone permission then stops this route with a toast.
        ViewUtils2.setGone(mRemind,true);
        PreferenceUtils.putString("extra_has_remind_recording","true");
        if(recordState == STATE_NO_CONTENT){
          MessageUtils.showToast(getActivity(),"未获取到内容");
          return;
        }
        if(recordState == STATE_PERMISSION_DENIED){
          MessageUtils.showToast(getActivity(),"未获取麦克风权限，请在手机设置中打开麦克风权限");
          return;
        }
        recordingStarted = true;
        showRecordingView();
        break;
      case R.id.change_level:
        ((SoundMatchContract.SoundMatchPresenter)presenter).loadVoice();
        break;
      case R.id.pic:
        // Plays whatever file checkDir finds in voiceDir, or shows a toast when it finds none.
        File file = FileUtils.checkDir(voiceDir);
        if(file == null){
          Toast.makeText(getActivity(),"还未录制语音",Toast.LENGTH_SHORT).show();
        }else{
          AudioPlayer.play(file.getPath(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

            }
          });
        }
        break;
      case R.id.blank_switching:
        ViewUtils2.setGone(mRemind,true);
        PreferenceUtils.putString("extra_has_remind_recording","true");
        // Toggles between the two views, and recordingStarted tracks which one is showing.
        if(recordingStarted){
          recordingStarted = false;
          showReadyView();
        }else{
          recordingStarted = true;
          showRecordingView();
        }
        break;
      case R.id.start_match:
        ViewUtils2.setGone(mRemind,true);
        PreferenceUtils.putString("extra_has_remind_recording","true");
        // A null voiceInfo means nothing has been uploaded yet, so the user is sent to record
        // first; otherwise matching starts.
        if(voiceInfo == null){
          recordingStarted = true;
          showRecordingView();
        }else{
          goToMatching();
        }
        break;
      case R.id.switch_home:
        ViewUtils2.setGone(mRemind,true);
        PreferenceUtils.putString("extra_has_remind_recording","true");
        ((MatchingActivity)getActivity()).switchToHome();
        break;
      case R.id.remind:
        ViewUtils2.setGone(mRemind,true);
        PreferenceUtils.putString("extra_has_remind_recording","true");
        recordingStarted = true;
        showRecordingView();
        break;
    }
  }


  /**
   * 准备录音
   */
  private void showReadyView() {
    // Shows the ready controls and hides the prompt views, then clears mPic's old animation before
    // attaching the slide-out one.
    ViewUtils2.setVisible(mStopRecording,true);
    ViewUtils2.setVisible(mReadyMatch,true);
    ViewUtils2.setGone(mRecording,true);

    ViewUtils2.setGone(mPic,true);
    ViewUtils2.setGone(mTitle,true);
    ViewUtils2.setGone(mChangeLevel,true);
    ViewUtils2.setGone(mSubtext,true);

    mPic.setAnimation(null);
    translateOutAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.pic_translate_out);
    mPic.setAnimation(translateOutAnimation);
  }


  /**
   * 准备匹配
   */
  private void showRecordingView() {

    // The guide dialog appears while its preference flag is empty; this method never sets that
    // flag.
    if (StringUtils.isEmpty(PreferenceUtils.getString("extra_has_guide_recording", ""))){
      GuideFragment guideFragment = new GuideFragment();
      guideFragment.show(getActivity().getSupportFragmentManager(),"GuideFragment");
    }

    //查找已存储的录音文件
    File file = FileUtils.checkDir(voiceDir);
    // With no saved file, the take state is reset to empty. With one, it is restored from the file
    // and from the values onRecordFinished stored.
    if (file == null){
      recordSecond = 0.00f;
      recordPath = "";
      hasRecording = false;
      mReRecorded.setTextColor(getResources().getColor(R.color.color_AF303030));
    }else{
      recordFile = file;
      recordPath = recordFile.getPath();
      hasRecording = true;
      mReRecorded.setTextColor(getResources().getColor(R.color.color_FFFFFF));
      // Relies on onRecordFinished having stored both keys; stored text that is not a number makes
      // valueOf throw.
      categoriesId = Integer.valueOf(SettingsStore.get(getActivity()).getAsString("extra_categories_id"));
      recordSecond = Float.valueOf(SettingsStore.get(getActivity()).getAsString("extra_record_second"));
    }
    
    ViewUtils2.setGone(mStopRecording,true);
    ViewUtils2.setGone(mReadyMatch,true);
    ViewUtils2.setVisible(mRecording,true);

    ViewUtils2.setVisible(mPic,true);
    ViewUtils2.setVisible(mTitle,true);
    ViewUtils2.setVisible(mChangeLevel,true);
    ViewUtils2.setVisible(mSubtext,true);

    mPic.setAnimation(null);
    translateInAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.pic_translate_in);
    mPic.setAnimation(translateInAnimation);
  }

  /**
   * Protected so a subclass can supply a different SoundMatchPresenter.
   */
  protected SoundMatchContract.SoundMatchPresenter newPresenter() {
    return new SoundMatchPresenterImpl(getActivity(), this);
  }


  @Override
  public void onStart() {
    super.onStart();
  }


  /**
   * Resumes the preview surface; it is reached through the dispatcher from onViewCreated and
   * directly from onResume once CAMERA is held.
   */
  @NeedsPermission(Manifest.permission.CAMERA)
  void startCameraWithPermission() {
    mCameraPreview.onResume();
  }


  @Override
  public void onResume() {
    super.onResume();
    // Rechecks the record permissions on every resume, so a grant made in system settings clears
    // the denied state.
    SoundMatchFragmentPermissionsDispatcher.recordWithPermissionCheck(this);
    // The preview that onPause stopped starts again; onViewCreated asks for the camera first.
    if (PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.CAMERA)) {
      startCameraWithPermission();
    }
    // Paired with unregisterListener in onPause, so sensor events arrive only while the fragment
    // is resumed.
    sensorManager.registerListener(this, orientationSensor,
        SensorManager.SENSOR_DELAY_UI);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops the camera and releases the GL surface each time the fragment pauses; onResume
    // restarts the preview.
    CameraInstance.getInstance().stopCamera();
    mCameraPreview.release((CameraGLSurfaceView.ReleaseOKCallback)null);
    mCameraPreview.onPause();
    sensorManager.unregisterListener(this);
  }


  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Angle of the vector (values[0], values[1]) in degrees, between -180 and 180, tripled to
    // between -540 and 540. For example, values[0]=0 and values[1]=10 give 90, then 270, so the
    // icon turns to -270.
    double tan = Math.atan2(event.values[1], event.values[0]) / Math.PI * 180;
    float rotation = (float) tan;
    rotation *= 3;
    RotateAnimation rotateAnimation =
        new RotateAnimation(lastRotation, -rotation, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    // A 200 ms turn that holds its final angle, and lastRotation records that angle as the start
    // of the next turn.
    rotateAnimation.setDuration(200);
    rotateAnimation.setFillAfter(true);
    mStartMatch.startAnimation(rotateAnimation);
    lastRotation = -rotation;
  }
}
