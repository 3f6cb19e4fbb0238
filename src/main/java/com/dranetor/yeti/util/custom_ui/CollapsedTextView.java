/*
 * Shows long text cut to a fixed number of lines that end in an ellipsis and a clickable expand
 * label; the label switches to the full text plus a collapse label and back. setShowText first
 * turns full-width characters and some CJK punctuation into ASCII. Then, when folded_lines is
 * positive, it waits for the next layout pass to measure the text against the view width and build
 * the cut string. Clicks on the label go to a registered listener if there is one; otherwise the
 * view flips its own state.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dranetor.yeti.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollapsedTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";
    private static final String EXPAND_TEXT = "全文";
    private static final String COLLAPSE_TEXT = "收起";
    private static final String TAG = CollapsedTextView.class.getName();

    /**
     * Lines kept when cutting; folded_lines only turns cutting on or off and does not change this
     * count.
     */
    private int collapsedLines = 2;
    private String fullText;
    /**
     * The cut text with its span, kept so collapsing can restore it without measuring again.
     */
    private CharSequence displayText;
    private String expandText = EXPAND_TEXT;
    private String collapseText = COLLAPSE_TEXT;
    private int foldLines;
    private boolean isCollapsed = true;
    private OnCollapseClickListener collapseListener;
    private ToggleSpan toggleSpan = new ToggleSpan();
    private int showHeight;


    public CollapsedTextView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray customAttrs = context.obtainStyledAttributes(attrs, R.styleable.CollapsedTextView);
            // Defaults to 0, which turns cutting off; without attrs it also stays 0.
            foldLines = customAttrs.getInt(R.styleable.CollapsedTextView_folded_lines, 0);
            // Missing or empty attribute strings fall back to the built-in labels.
            expandText = customAttrs.getString(R.styleable.CollapsedTextView_expand_text);
            if (TextUtils.isEmpty(expandText)) {
                expandText = EXPAND_TEXT;
            }
            collapseText = customAttrs.getString(R.styleable.CollapsedTextView_collapse_text);
            if (TextUtils.isEmpty(collapseText)) {
                collapseText = COLLAPSE_TEXT;
            }
            customAttrs.recycle();
        }
    }

    public void setShowText(String text) {
        // Null text throws here, since toHalfWidth calls toCharArray on it.
        fullText = toHalfWidth(text);
        fullText = normalizeText(fullText);
        // New text starts folded.
        isCollapsed = true;

        if (foldLines > 0) {
            // Measuring needs the real width, so work waits for the next global layout; the
            // listener removes itself first so it runs once per call.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver observer = getViewTreeObserver();

                    // removeOnGlobalLayoutListener exists from API 16; older versions use the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        observer.removeOnGlobalLayoutListener(this);
                    } else {
                        observer.removeGlobalOnLayoutListener(this);
                    }
                    final TextPaint paint = getPaint();
                    float textLength = paint.measureText(fullText);
                    int width = getWidth() - getPaddingRight() - getPaddingLeft();
                    showHeight = getHeight();

                    // Estimated lines are total text width over usable width, rounded up: 950px of
                    // text in 400px gives 2, and the remainder adds 1 for 3.
                    int textLines = (int) (textLength / width);
                    if (textLength % width != 0) {
                        textLines += 1;
                    }

                    int start = 0, end = 0;
                    if (textLines > collapsedLines) {
                        // Average characters per line, used as the first guess for each break; 90
                        // chars over 3 lines gives 30.
                        int lineSize = fullText.length() / textLines;
                        // Width kept free at the end of the last kept line for the ellipsis and
                        // expand label.
                        int eArea = (int) paint.measureText(ELLIPSIS + expandText);
                        // find where each of the visible lines ends, leaving room for "...全文" on the last one
                        for (int i = 1; i <= collapsedLines; i++) {
                            int area;
                            if (i == collapsedLines) {
                                area = eArea;
                            } else {
                                area = 0;
                            }
                            // Moves the guess forward by one average line, capped at the text
                            // length.
                            end = end + lineSize > fullText.length() ? fullText.length() : end + lineSize;
                            // Too wide: steps back one character at a time until the slice from
                            // start fits.
                            if (paint.measureText(fullText, start, end) > width - area) {
                                --end;
                                while (paint.measureText(fullText, start, end) > width - area) {
                                    --end;
                                }
                                start = end;
                            } else {
                                // Fits: grows until it reaches the width, then steps back one so
                                // the slice stays under it; the next line measures from here.
                                ++end;
                                while (paint.measureText(fullText, start, end) < width - area) {
                                    ++end;
                                }
                                --end;
                                start = end;
                            }
                        }
                        // Keeps text up to the last computed break, then adds the ellipsis and
                        // label; only the label gets the span.
                        SpannableStringBuilder builder = new SpannableStringBuilder(fullText, 0, end)
                                .append(ELLIPSIS).append(expandText);
                        displayText = applyToggleSpan(builder, expandText);
                        setText(displayText);
                        // The ClickableSpan reacts to taps only with a link movement method set.
                        setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        setText(fullText);
                    }
                }
            });
        } else {
            // With cutting off, the text is set whole and no toggle exists.
            setText(fullText);
        }
    }

    private CharSequence applyToggleSpan(SpannableStringBuilder stringBuilder, CharSequence subString) {
        // The span covers the last subString.length() characters, so the label must be the text
        // just appended.
        stringBuilder.setSpan(toggleSpan, stringBuilder.length() - subString.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }


    /**
     * Ideographic space becomes ASCII space, and U+FF01 to U+FF5E shift down by 65248, e.g. U+FF01
     * (65281) becomes 33, '!'; all other characters stay unchanged.
     */
    public static String toHalfWidth(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '　') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '｟') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Maps full-width brackets, exclamation mark and colon to ASCII, deletes 『 and 』, then trims
     * the ends.
     */
    public static String normalizeText(String oldText) {
        String newText = oldText.replaceAll("【", "[")
                               .replaceAll("】", "]")
                               .replaceAll("！", "!")
                               .replaceAll("：", ":");
        Pattern pattern = Pattern.compile("[『』]");
        Matcher matcher = pattern.matcher(newText);
        newText = matcher.replaceAll("").trim();
        return newText;
    }

    public void setClickCollapsedListener(OnCollapseClickListener listener) {
        collapseListener = listener;
    }

    public interface OnCollapseClickListener {
        void onCollapseClick(View v);
    }

    private class ToggleSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // A registered listener takes the click in full; the view then neither toggles nor
            // changes its text.
            if (collapseListener != null) {
                collapseListener.onCollapseClick(widget);
            }else {
                if (isCollapsed) {
                    // The expanded form gets the same span on the collapse label, so a second tap
                    // folds it again.
                    SpannableStringBuilder builder = new SpannableStringBuilder(fullText)
                            .append(collapseText);
                    setText(applyToggleSpan(builder, collapseText));
                    Log.i("demoshowHeight", "showHeight = " + showHeight);
                } else {
                    // Restores the cut text built during layout.
                    setText(displayText);
                }
                isCollapsed = !isCollapsed;
            }
        }
    }
}
