/*
 * Records audio during a long press and draws a circular progress ring while it runs. A long press
 * asks the AudioRecorder to prepare; its onPrepared callback posts MSG_START, which sets recording
 * and starts a thread that adds 0.01 s every 10 ms and posts progress or time-up messages back to
 * the handler. Progress updates the ring and scrolls the linked LrcTextView; release or the time
 * limit ends the take through finishRecording, which discards takes under 3 s or dragged outside
 * and otherwise passes length and file path to the listener. resetState then clears the shared
 * flags for the next take.
 */
package com.dranetor.yeti.util.custom_ui.sound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.LrcTextView;

public class AudioRecordButton extends Button {


    public static final int STYLE_STROKE       = 0;
    public static final int STYLE_FILL_STROKE  = 1;

    /**
     * Handler message codes: MSG_START from the recorder callback, then MSG_PROGRESS or
     * MSG_TIME_UP from the timer thread.
     */
    private static final int MSG_START         = 0x110;
    private static final int MSG_PROGRESS      = 0x111;
    private static final int MSG_TIME_UP       = 0x112;

    /**
     * STATE_RECORDING saves the take when it ends and STATE_CANCEL discards it; ACTION_DOWN and
     * finger moves switch between them.
     */
    private static final int STATE_IDLE        = 1;
    private static final int STATE_RECORDING   = 2;
    private static final int STATE_CANCEL      = 3;

    /**
     * Extra px above and below the button a finger may stray before the take is marked for
     * cancelling; there is no horizontal slack.
     */
    private static final int OUT_OF_BOUNDS_MARGIN = 50 ;

    /**
     * Seconds after which the timer posts MSG_TIME_UP; setTimeLimit also makes it the ring's
     * maximum.
     */
    private int timeLimit = 10;
    boolean started ;
    boolean hasPermissions;

    private int circleProgressColor;
    private float roundWidth = 10;
    private int circleColor;
    /**
     * Progress value for a full circle; progress is in seconds, so with 10 a 2.5 s take sweeps 90
     * degrees.
     */
    private int maxProgress = 10;
    private int textColor;
    private float progress;
    private float textSize;
    private int progressStyle;
    /**
     * Set by a permitted long press and cleared by resetState; without it a release or time-up
     * only resets.
     */
    private boolean triggered;
    private LrcTextView lrcView;

    private ImageView microphoneView;

    private Paint paint;

    private int state = STATE_IDLE;

    private Button startButton;

    /**
     * Take length in seconds, written by the timer thread and read on the handler's thread; it
     * counts 10 ms sleeps, so it can fall behind wall time.
     */
    private float recordSeconds;
    /**
     * Loop flag of the timer thread: MSG_START sets it and resetState clears it, which ends the
     * loop after the pass in progress.
     */
    private boolean recording;
    private boolean canMatch;
    private boolean isRingVisible;

    private OnRecordFinishListener finishListener;

    String voicePath;

    private AudioRecorder recorder;

    /**
     * A Handler built without a Looper argument binds to the constructing thread's looper, so
     * these cases run there rather than on the timer thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    recording = true;
                    new Thread(timerRunnable).start();
                    break;

                case MSG_PROGRESS:
                    setProgress(recordSeconds);
                    if(lrcView != null ){
                        // LrcTextView takes milliseconds, so the seconds count is scaled by 1000.
                        lrcView.scrollToTime(recordSeconds*1000);
                    }
                    break;
                case MSG_TIME_UP:
                    setEnabled(false);
                    setFocusable(false);
                    if(lrcView != null ){
                        lrcView.scrollToTime(0);
                    }
                    setProgress(0);
                    finishRecording();
                    break;
                default:
                    break;
            }
        }
    };
    private Runnable timerRunnable = new Runnable() {
        public void run() {
            // Once the limit is reached the thread posts MSG_TIME_UP on every pass until recording
            // is cleared.
            while (recording) {
                try {
                    Thread.sleep(10);
                    recordSeconds += 0.01f;
                    if(recordSeconds >= timeLimit){
                        handler.sendEmptyMessage(MSG_TIME_UP);
                    }else {
                        handler.sendEmptyMessage(MSG_PROGRESS);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Recordings go under the app cache directory; recording is set only by MSG_START, so the
        // callback registered here is what starts the timer after prepareAudio.
        voicePath = getContext().getCacheDir() + "/voice";
        paint = new Paint();
        recorder = AudioRecorder.getInstance(voicePath);
        recorder.setRecordStateCallback(new StartRecordCallback());
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Without permission the long press only shows a toast and triggered stays false,
                // so the release is handled as a plain tap.
                if (!hasPermissions) {
                    MessageUtils.showToast(getContext(), "请在手机设置中允许使用录音权限");
                    return false;
                }
                triggered = true;
                recorder.prepareAudio();
                started = true;
                setMeasuredDimension(ViewUtils2.dpToPx(getContext(), 90), ViewUtils2.dpToPx(getContext(), 90));
                return false;
            }
        });
    }

    /**
     * Changing the limit also rescales the ring, whose full circle then equals the limit.
     */
    public void setTimeLimit(int timeLimit ){

        this.timeLimit = timeLimit;
        setMax(timeLimit);
    }

    public void setMicrophone(ImageView microphone){
        microphoneView = microphone;
    }


    public void setLrcView(LrcTextView lrcView) {
        this.lrcView = lrcView;
    }

    public void setStartRecord(Button startButton){

        this.startButton = startButton;
    }

    public void setCanMatch(boolean canMatch) {
        this.canMatch = canMatch;
    }

    public void setHasPermissions(boolean hasPermissions) {
        this.hasPermissions = hasPermissions;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Pressing marks the take to be saved, before any long press has fired.
                setState(STATE_RECORDING);
                break;

            case MotionEvent.ACTION_UP:
                // A release with no preceding long press resets the button and only hints to hold
                // it; after a take the time limit ended (state already idle) it says nothing.
                if (!triggered) {
                    boolean tapped = state != STATE_IDLE;
                    resetState();
                    Log.i("demoUp","没有触发");
                    if (hasPermissions && tapped) {
                        MessageUtils.showToast(getContext(), "请长按录音");
                    }
                    return super.onTouchEvent(event);
                }
                // finishRecording can return early after a short take without resetting, so
                // resetState here runs after it in every case.
                finishRecording();
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:

                // Moves are ignored until MSG_START has set recording, so leaving the button
                // before the recorder is ready does not mark a cancel.
                if(!recording) {
                    break;
                }
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Leaving the button marks the take for cancelling and coming back restores
                // saving; only the state when the take ends counts.
                if (isTouchOutside(x, y)) {
                    setState(STATE_CANCEL);
                } else {
                    setState(STATE_RECORDING);

                }

                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void finishRecording(){
        if (!triggered) {
            resetState();
            return;
        }

        // Takes that never reached MSG_START or ran under 3 s are discarded with a toast; the
        // ACTION_UP caller resets afterwards.
        if (!recording || (recordSeconds < 3)) {
            recorder.cancel();
            MessageUtils.showToast(getContext(), "录音时长不能少于3秒");
            return;
        }

        // The saved path releases the recorder before asking it for the file path, and passes
        // recordSeconds, which still holds the take's length because resetState runs after the
        // listener.
        if (state == STATE_RECORDING) {
            Log.i("demoUp","正常录制结束");

            recorder.release();
            if (finishListener != null) {
                finishListener.onRecordFinished(recordSeconds, recorder.getCurrentFilePath());
            }
            resetState();
        } else if (state == STATE_CANCEL) {
            //取消录音
            Log.i("demoUp","取消");
            recorder.cancel();
            resetState();
        }
    }

    /**
     * Clears every per-take flag and the count, empties the ring and rewinds the lyric view's
     * nextTime so the next take scans from its first line.
     */
    private void resetState() {
        triggered = false;
        recording = false;
        recordSeconds = 0;
        setState(STATE_IDLE);
        if(lrcView != null ){
            lrcView.resetTime();
        }

        setEnabled(true);
        setFocusable(true);
        setProgress(recordSeconds);
    }

    private boolean isTouchOutside(int x, int y) {
        // With a 270 px tall button, y = -60 is outside while y = 300 is still inside because the
        // lower limit is 320.
        return (x < 0 || x > getWidth() || y < -OUT_OF_BOUNDS_MARGIN || y > getHeight()
            + OUT_OF_BOUNDS_MARGIN);
    }


    public void setAudioRecordFinishListener(OnRecordFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            switch (state) {
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // The button is measured unconstrained and then forced to 90 dp square regardless of its
        // text or the parent's specs.
        int hSpc = MeasureSpec.makeMeasureSpec(hSize,MeasureSpec.UNSPECIFIED);
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                        MeasureSpec.UNSPECIFIED),
                hSpc);

        super.setMeasuredDimension(ViewUtils2.dpToPx(getContext(),90),ViewUtils2.dpToPx(getContext(),90));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // microphoneView is used without a null check on every draw and startButton while
        // recording, so setMicrophone and setStartRecord must be called before the button is drawn
        // or a take starts.
        if (recording) {
            microphoneView.setImageResource(R.mipmap.pic_deng_lv);
            canMatch = false;
            startButton.setTextColor(getResources().getColor(R.color.color_AF303030));
            int centre = getWidth() / 2; //获取圆心的x坐标
            // Half the stroke is inset so the ring stays inside the view: width 270 and roundWidth
            // 10 give centre 135 and radius 130.
            int radius = (int)(centre  - roundWidth/2); //圆环的半径

            paint.setColor(getResources().getColor(R.color.color_FFFFFF)); //设置圆环的颜色
            paint.setStyle(Paint.Style.STROKE); //设置空心
            paint.setStrokeWidth(roundWidth); //设置圆环的宽度
            paint.setAntiAlias(true);  //消除锯齿
            canvas.drawCircle(centre, centre, radius, paint); //画出圆环

            setCircleProgressColor(getResources().getColor(R.color.color_4DD964));
            paint.setStrokeWidth(roundWidth); //设置圆环的宽度
            paint.setColor(getCircleProgressColor());  //设置进度的颜色
            RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); //用于定义的圆弧的形状和大小的界限
            switch (progressStyle) {
                case STYLE_STROKE:
                    paint.setStyle(Paint.Style.STROKE);
                    // The arc starts at the top (-90 degrees) and sweeps clockwise in proportion
                    // to progress.
                    canvas.drawArc(oval, -90, 360 * progress / maxProgress, false, paint);
                    break;
                case STYLE_FILL_STROKE:
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    if (progress != 0 )
                        canvas.drawArc(oval, -90, 360 * progress / maxProgress, true, paint);
                    break;
            }

            int insideRadius = (int)(getWidth() / 2 - roundWidth);
            paint.setColor(getResources().getColor(R.color.color_30FFFFFF));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            // The inner disc and microphone pulse: inside the 0.15 to 0.85 part of each second
            // alpha rises in even seconds and falls in odd ones, e.g. 2.4 s gives about 102 and
            // 3.4 s about 153; outside that window the previous alpha is kept.
            int second = (int) Math.floor(recordSeconds);
            float mantissa = recordSeconds - second;
            if( (0.15 < mantissa)&&(0.85 > mantissa) ){
                if(second%2 == 0){
                    paint.setAlpha((int)(mantissa*255));
                    microphoneView.setAlpha((int)(mantissa*255));
                }else{
                    paint.setAlpha((int)((1-mantissa)*255));
                    microphoneView.setAlpha((int)((1-mantissa)*255));
                }
            }

            canvas.drawCircle(centre, centre, insideRadius, paint);
            // Solid centre dot with a radius of a quarter of the width, e.g. 67 px for 270.
            int content = getWidth() / 4;
            paint.setColor(getResources().getColor(R.color.color_4DD964));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            canvas.drawCircle(centre, centre, content, paint);

            return;
        }

        // Idle look: a red disc 20 px smaller than a 35 dp white ring, with the microphone image
        // back at full opacity.
        microphoneView.setImageResource(R.mipmap.pic_deng_hong);
        microphoneView.setAlpha(255);
        int centre = getWidth() / 2;
        int insideRadius = ViewUtils2.dpToPx(getContext(),35)-20;

        paint.setColor(getResources().getColor(R.color.color_FF0000));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        canvas.drawCircle(centre, centre, insideRadius, paint);
        int radius = ViewUtils2.dpToPx(getContext(),35);

        paint.setColor(getResources().getColor(R.color.color_FFFFFF));
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(15); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

    }


    public synchronized int getMax() {
        return maxProgress;
    }


    /**
     * Only negative values are rejected.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.maxProgress = max;
    }


    public synchronized float getProgress() {
        return progress;
    }


    /**
     * Negative values throw; values above maxProgress are capped, so a take at the limit shows a
     * full circle, and each accepted value requests a redraw through postInvalidate, which works
     * from any thread.
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (progress <= maxProgress) {
            this.progress = progress;
            postInvalidate();
        }
    }


    public int getCircleColor() {
        return circleColor;
    }


    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }
    public int getCircleProgressColor() {
        return circleProgressColor;
    }
    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }
    public int getTextColor() {
        return textColor;
    }



    /**
     * Overrides Button's setter and only stores the value; it is not passed on to the view's own
     * text.
     */
    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    @Override
    public float getTextSize() {
        return textSize;
    }



    @Override
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }



    public float getRoundWidth() {
        return roundWidth;
    }



    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }



    /**
     * Receives the take length in seconds and the recorder's file path after a take ends in the
     * saving state.
     */
    public interface OnRecordFinishListener {
        void onRecordFinished(float time, String filePath);
    }

    class StartRecordCallback implements AudioRecorder.RecordStateCallback {
        @Override
        public void onPrepared() {
            handler.sendEmptyMessage(MSG_START);
        }
    }
}
