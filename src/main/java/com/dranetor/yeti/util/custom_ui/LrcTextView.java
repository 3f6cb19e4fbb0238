/*
 * Shows timed text lines as a centred column, the current line in a highlight paint and its
 * neighbours in a normal paint, and scrolls it one row at a time as time advances. setLrc turns a
 * plain string into "[mm:ss.xx]text" lines, timing each sentence by its length, parses them into
 * LrcLine entries and keeps them as two parallel lists sorted by time. scrollToTime compares the
 * caller's elapsed milliseconds with nextTime and starts a Scroller whose X carries the target row
 * and whose Y runs from 0 to one row height. computeScroll copies Y into scrollOffset for onDraw
 * and moves currentIndex when the scroll ends.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class LrcTextView extends View {

    /**
     * Length in ms of each one-row scroll started by scrollToTime.
     */
    private static final int SCROLL_DURATION = 500;

    private static final String EMPTY_HINT = "暂无台词";

    private int viewWidth;

    /**
     * Height in px the view asks for in onMeasure and that the background bitmap is scaled to.
     */
    private int lrcHeight;

    /**
     * Number of text rows the height is sized for; half of it (integer division) also sets how
     * many rows onDraw paints above the current one.
     */
    private int visibleLines;

    /**
     * Parallel to lyricTimes: index i of both lists is the same line, and setLrc fills them in
     * ascending time order.
     */
    private List<String> lyricTexts = new ArrayList<>();

    private List<Long> lyricTimes = new ArrayList<>();

    private Paint normalPaint;

    private Paint highlightPaint;

    private Scroller scroller;

    /**
     * Pixels every row is shifted up during a scroll animation, from 0 to lineHeight; it returns
     * to 0 when the scroll ends and currentIndex is moved.
     */
    private int scrollOffset;

    private int lineHeight;

    /**
     * Index of the highlighted line in lyricTexts; set to 0 by reset and otherwise only by
     * computeScroll when a scroll ends.
     */
    private int currentIndex;

    private Rect textBounds;

    private float textSize;

    private float lineSpacing;

    private Bitmap background;

    /**
     * Running clock in ms that setLrc tags each sentence after the first with and then advances;
     * reset does not clear it, only the constructor and updateTime set it.
     */
    private float elapsedTime;

    /**
     * Time in ms of the next line scrollToTime waits for; calls with an earlier elapsed time do
     * nothing.
     */
    private long nextTime;

    public LrcTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nextTime = 0;
        this.currentIndex = 0;
        this.elapsedTime = 0.0F;
        // A linear interpolator makes the offset grow evenly over SCROLL_DURATION.
        scroller = new Scroller(context, new LinearInterpolator());
        readAttributes(attrs);
    }

    public LrcTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Lrc);
        textSize = typedArray.getDimension(R.styleable.Lrc_text_size, 50);
        visibleLines = typedArray.getInteger(R.styleable.Lrc_lines, 2);
        lineSpacing = typedArray.getDimension(R.styleable.Lrc_space, 0.5f);
        int normalColor = typedArray.getColor(R.styleable.Lrc_text_color, getResources().getColor(R.color.color_AFFFFFFF));
        int highlightColor = typedArray.getColor(R.styleable.Lrc_light_text_color, Color.WHITE);
        typedArray.recycle();
        // The cast binds to the sum only: textSize 50 and lineSpacing 0.5 give (int)50.5 = 50,
        // times 2 lines = 100, plus 50 = 150 px.
        lrcHeight = (int) (textSize + lineSpacing) * visibleLines + 50 ;
        normalPaint = new Paint();
        highlightPaint = new Paint();
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(normalColor);
        normalPaint.setAntiAlias(true);
        highlightPaint.setTextSize(textSize);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setAntiAlias(true);
        textBounds = new Rect();
        // Row height is the highlight paint's bounds of the hint text plus lineSpacing; onDraw
        // reuses textBounds to centre the baseline.
        highlightPaint.getTextBounds(EMPTY_HINT, 0, EMPTY_HINT.length(), textBounds);
        lineHeight = (int) (textBounds.height() + lineSpacing);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /*
         *  设置控件高度
         */
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(lrcHeight,MeasureSpec.AT_MOST);

        // View's default onMeasure takes the spec size for AT_MOST, so the measured height becomes
        // lrcHeight whatever height the parent offered, while the width spec is passed through.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth is the width every line is centred in and the background is scaled to.
        this.viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            // The background is rescaled to viewWidth by lrcHeight on every draw, so a bitmap
            // passed to setBackground shows from the next draw on.
            Bitmap bitmap = Bitmap.createScaledBitmap(background, viewWidth, lrcHeight, true);
            canvas.drawBitmap(bitmap,new Matrix(),null);
        }
        // Baseline that puts the highlighted row's text box in the vertical middle; the int sum is
        // halved before conversion, so a height of 150 and bounds of 37 give 93.
        float centerBaseline = (getMeasuredHeight() + textBounds.height()) / 2;
        if (lyricTexts.isEmpty() || lyricTimes.isEmpty()) {
            float drawX = (viewWidth - highlightPaint.measureText(EMPTY_HINT)) / 2;
            canvas.drawText(EMPTY_HINT, drawX, centerBaseline, highlightPaint);
        } else {
            float rowHeight = textBounds.height() + lineSpacing;
            String currentLine = lyricTexts.get(currentIndex);
            canvas.drawText(currentLine,
                            (viewWidth - highlightPaint.measureText(currentLine)) / 2,
                            centerBaseline - scrollOffset,
                            highlightPaint);
            // Rows drawn are clamped to the list: with visibleLines 2 and currentIndex 5 of 20
            // lines, start is 4 and end is 8, one row above and three below the highlight; near
            // either end start stops at 0 and end at the last index.
            int start = (currentIndex - visibleLines / 2) > 0 ? currentIndex - visibleLines / 2 : 0;
            int end;
            if ((currentIndex + visibleLines / 2 + 2) >= (lyricTexts.size() - 1))
                end = lyricTexts.size() - 1;
            else end = (currentIndex + visibleLines / 2 + 2);
            String text;
            float rowY;
            // Rows above step upward one rowHeight per index and share the highlighted line's
            // scrollOffset, so the whole column moves together.
            for (int index = currentIndex - 1,rowsAway = 1; index >= start; index--,rowsAway++){
                text = lyricTexts.get(index);
                rowY = centerBaseline - rowsAway * rowHeight - scrollOffset;
                canvas.drawText(text, (viewWidth - normalPaint.measureText(text)) / 2, rowY, normalPaint);
            }
            for (int index = currentIndex + 1,rowsAway = 1;index <= end ;index++, rowsAway++ ){
                text = lyricTexts.get(index);
                rowY = centerBaseline + rowsAway * rowHeight - scrollOffset;
                canvas.drawText(text, (viewWidth - normalPaint.measureText(text)) / 2, rowY, normalPaint);
            }
        }
    }


    @Override
    public void computeScroll() {
        // computeScrollOffset is true while a scroll started in scrollToTime runs and on the pass
        // where it ends; each such pass redraws with the new offset.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            if (scroller.isFinished()) {
                // X never moves during the scroll, so it still holds the index scrollToTime
                // passed; the line before it becomes current, e.g. X 3 gives currentIndex 2 and X
                // 0 or 1 gives 0.
                int finalX = scroller.getCurrX();
                finalX = finalX > 1 ? finalX - 1 : 0;
                currentIndex = finalX;
                scrollOffset = 0;
            }
            postInvalidate();
        }
    }

    /**
     * 将 "mm:ss.xx" 形式的时间标签转换为毫秒
     */
    private Long parseTimeTag(String timeTag) {
        // Splits on ':' then '.', strips non-digits from each part and treats the last part as
        // hundredths: "01:02.35" gives 60000 + 2000 + 350 = 62350 ms. Missing parts or non-numeric
        // fields throw, which setLrc's catch absorbs.
        String[] minuteAndRest = timeTag.split(":");
        String[] secondAndHundredths = minuteAndRest[1].split("\\.");
        long timeLong = 0;
        long minutes = Long.parseLong(minuteAndRest[0].replaceAll("\\D+", "")
                .replaceAll("\r", "").replaceAll("\n", "").trim());
        long seconds = Long.parseLong(secondAndHundredths[0].replaceAll("\\D+", "")
                .replaceAll("\r", "").replaceAll("\n", "").trim());
        long hundredths = Long.parseLong(secondAndHundredths[1].replaceAll("\\D+", "")
                .replaceAll("\r", "").replaceAll("\n", "").trim());
        timeLong = minutes * 60 * 1000 + seconds * 1000 + hundredths * 10;
        return timeLong;
    }

    /**
     * 解析歌词行，得到时间和台词
     */
    private List<LrcLine> parseLyricLine(String rawLine) {
        // Accepts only lines that start with '[' and a digit, have a later ']' and at least one
        // character after it; anything else yields null, which setLrc skips.
        if (!Pattern.compile("\\[\\d.+\\].+").matcher(rawLine).matches())
            return null;
        String stripped = rawLine.replaceAll("\\[", "");
        // 以 "]" 结尾时补一个空格，使 split 后仍保留台词部分
        // Only a "]" that closes a time tag splits, so one in the lyric text stays in it.
        String[] times = (stripped.endsWith("]") ? stripped + " " : stripped).split("(?<=\\d\\d:\\d\\d\\.\\d\\d)\\]");
        if (times.length == 0) return null;
        List<LrcLine> linesToAdd = new LinkedList<>();
        // A single piece means no tag-closing ']' split the text, so it is kept as a time with
        // empty text.
        if (times.length == 1) {
            LrcLine line = new LrcLine();
            line.timeMs = parseTimeTag(times[0]);
            line.text = "";
            linesToAdd.add(line);
        } else {
            // Each piece but the last is a time tag and becomes its own entry sharing the last
            // piece as text: "[00:01.00][00:05.00]hi" gives 1000 and 5000 ms, both with "hi".
            for (int index = 0; index < times.length - 1; index++) {
                LrcLine line = new LrcLine();
                line.timeMs = parseTimeTag(times[index]);
                line.text = times[times.length - 1];
                linesToAdd.add(line);
            }
        }
        return linesToAdd;
    }

    /**
     * 根据已录制的时间滚动歌词
     */
    public synchronized void scrollToTime(float elapsedTime) {
        // Calls before nextTime is reached return at once, so repeated calls start only one scroll
        // per line.
        if (nextTime > elapsedTime) return;
        for (int index = 0,timesSize = lyricTimes.size(); index < timesSize; index++) {
            // Once nextTime equals the last line's time, the scroll targets X = size so the last
            // line becomes current, and nextTime moves 60000 ms further out so later calls return
            // early for that span.
            if (nextTime == lyricTimes.get(timesSize - 1)) {
                nextTime += 60000;
                scroller.abortAnimation();
                scroller.startScroll(timesSize, 0, 0, lineHeight, SCROLL_DURATION);
                postInvalidate();
                return;
            }
            // Otherwise the first line later than elapsedTime becomes the new nextTime and its
            // index the scroll target: times 0, 2000, 4400 at elapsed 2000 pick index 2, and the
            // finished scroll sets currentIndex 1.
            if (lyricTimes.get(index) > elapsedTime) {
                nextTime = lyricTimes.get(index);
                scroller.abortAnimation();
                scroller.startScroll(index, 0, 0, lineHeight, SCROLL_DURATION);
                postInvalidate();
                return;
            }
        }
    }

    /**
     * 根据播放位置，设置“下次显示台词”
     */

    public void seekToPosition(int position) {
        // Sets nextTime to the last line time not after position, or 0 when position falls before
        // the second line's time; with times 0, 2000, 4400 and position 3000 it becomes 2000, and
        // a position past the last line leaves nextTime unchanged.
        for (int index = 0; index < lyricTimes.size(); index++) {
            int itemTime = Integer.parseInt(lyricTimes.get(index).toString());
            if (itemTime <= position) {
            } else {
                nextTime = index == 0 ? 0 : Long.parseLong(lyricTimes
                        .get(--index).toString());
                break;
            }
        }
    }

    /**
     * 将歌词字符串转换成相应的“时间／台词”数据结构
     */
    public void setLrc(String lrc) {
        // reset empties the lists first, so an empty string or a failed parse leaves no lines and
        // onDraw shows the hint.
        reset();
        if (StringUtils.isEmpty(lrc)) return;
        // Sentences end at ASCII or full-width commas and full-width or ASCII periods; the
        // delimiters themselves are dropped.
        String[] sentences = lrc.split(",|，|。|\\.");
        if (sentences == null || sentences.length <= 0) {
            Log.i("demoLrc", "lrcS == null");
            return;
        }
        // Any exception from parsing ends setLrc before the lists are refilled, so they stay empty
        // from reset.
        try {
            List<LrcLine> lines = new LinkedList<>();
            for (int i = 0; i < sentences.length; i++) {
                String line = sentences[i];
                // Each sentence lasts 200 ms per character, so a 10-character sentence moves the
                // clock 2000 ms.
                float time = (float) (line.length() * 0.2) * 1000;
                String taggedLine = "";
                // Only the first sentence is pinned to zero; later ones take the running clock, so
                // TimeFormatter's output must parse as mm:ss.xx for parseLyricLine to accept them.
                if (i == 0) {
                    taggedLine = "[00:00.00]" + line;
                } else {
                    taggedLine = "[" + TimeFormatter.format(elapsedTime) + "]" + line;
                }
                elapsedTime += time;
                Log.i("demoLcr", "lcr = " + taggedLine);
                List<LrcLine> currentLines = parseLyricLine(taggedLine);
                if (currentLines != null) {
                    lines.addAll(currentLines);
                }
            }
            // Collections.sort is stable, so entries with equal times keep their sentence order;
            // LrcLine compares by time.
            Collections.sort(lines);
            lyricTimes.clear();
            lyricTexts.clear();
            if (!lines.isEmpty()) {
                // Only the last entry is dropped when its text is blank, such as the single space
                // parseLyricLine appends after a trailing ']'.
                LrcLine lastLine = lines.get(lines.size() - 1);
                if (StringUtils.isEmpty(lastLine.text)||lastLine.text.trim().isEmpty() ) {
                    lines.remove(lines.size() - 1);
                }
                for (LrcLine line : lines) {
                    lyricTimes.add(line.timeMs);
                    lyricTexts.add(line.text);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 重置歌词信息
     */
    public void reset() {
        lyricTexts.clear();
        lyricTimes.clear();
        currentIndex = 0;
        nextTime = 0;
    }

    /**
     * Rewinds only nextTime, so the next scrollToTime scans from the first line again while
     * currentIndex stays where it was.
     */
    public void resetTime() {
        nextTime = 0;
    }

    /**
     * Sets the running time (ms) that the next setLrc tags its lines from.
     */
    public void updateTime(float time) {
        elapsedTime = time;
    }

    public boolean hasLyrics() {
        return lyricTexts == null || lyricTexts.isEmpty() ? false : true;
    }



    public void setBackground(Bitmap bitmap){
        background = bitmap;
    }

    /**
     * One parsed line: its time in ms and its text, ordered by time for Collections.sort.
     */
    private static class LrcLine implements Comparable {
        long timeMs;
        String text;

        @Override
        public int compareTo(Object another) {
            return compareByTime((LrcLine) another);
        }

        public int compareByTime(LrcLine line) {
            // Difference of the two times narrowed to int; its sign gives the order.
            return (int)(this.timeMs - line.timeMs);
        }
    }

}
