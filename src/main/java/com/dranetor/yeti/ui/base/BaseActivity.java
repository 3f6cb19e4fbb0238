/*
 * Hosts a stack of fragments in a plain FrameLayout built in code, run by a StackManager bound to
 * that layout's id. onCreate builds the container, sets the subclass's root fragment on a fresh
 * start only, then calls the onCreated hook, so subclasses do their setup after the stack exists.
 * Back presses go to the stack. A touch-down outside a focused EditText is reported to an optional
 * listener.
 */
package com.dranetor.yeti.ui.base;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.util.StatusBarUtils;
import com.dranetor.yeti.util.stacklibrary.StackFragment;
import com.dranetor.yeti.util.stacklibrary.StackManager;

/**
 * Host of a fragment stack. Its root fragment is the one getRootFragment() returns.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate; setTransitionAnimations and onBackPressed rely on onCreate having run.
     */
    public StackManager navigator;

    /** The side menu; only the home screen has one. */
    public SideMenu menu;

    /**
     * Null means touches are not checked at all.
     */
    private EditTextTouchListener touchListener;

    /**
     * The root fragment of the stack, or null for none.
     */
    protected abstract BaseView2 getRootFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);

        navigator = new StackManager(this, R.id.fragment_container);
        // On recreation the root is not set again, so the restored stack gets no second root; a
        // null root, or one that is not a StackFragment, leaves the stack empty.
        if (savedInstanceState == null) {
            BaseView2 root = getRootFragment();
            if (root instanceof StackFragment) {
                navigator.setRoot((StackFragment) root);
            }
        }
        onCreated(savedInstanceState);
    }

    /**
     * Runs at the end of onCreate, once the stack is set up.
     */
    protected void onCreated(Bundle savedInstanceState) {
    }

    public void setStatusBarTransparent(boolean transparent) {
        if (transparent) {
            StatusBarUtils.setTranslucent(this);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setTransitionAnimations(@AnimRes int nextIn, @AnimRes int nextOut, @AnimRes int quitIn,
                                        @AnimRes int quitOut) {
        navigator.setAnimations(nextIn, nextOut, quitIn, quitOut);
    }

    public void setTouchListener(EditTextTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onBackPressed() {
        // The stack alone handles back; super is not called here.
        navigator.back();
    }

    /**
     * A touch outside the focused edit text is reported to the touch listener.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = getCurrentFocus();
            if (focused instanceof EditText) {
                Rect rect = new Rect();
                focused.getGlobalVisibleRect(rect);
                // Compares the field's global visible rect with the raw touch position; for a
                // field at (0,100)-(720,200), a tap at (360,300) lies outside and fires the
                // listener.
                if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    touchListener.onEditTextTouched((EditText) focused);
                }
            }
        }
        // The event always goes on to super, so the listener only observes the touch and never
        // consumes it.
        return super.dispatchTouchEvent(event);
    }

    public interface EditTextTouchListener {
        void onEditTextTouched(EditText editText);
    }
}
