/*
 * Shows a link preview card with cover image, title and category, using a normal or an edit layout
 * picked once from an attribute. The owner tags the view with a URL under preview_item_tag_key.
 * showPreviewState, showErrorState and setHtmlBean act only for the URL in that tag, so late
 * results for an old URL on a reused view are dropped. Loading hides the card views and shows the
 * progress bar, error shows the error text, and content shows image and title and notifies
 * PreviewContentListener. In edit mode the edit buttons call EditImageListener or make the title
 * editable.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranetor.yeti.R;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.glide.CenterCropDrawableTarget;
import com.dranetor.yeti.util.htmlpreview.CVDHtmlSourceContent;

public class PreviewHtmlView extends FrameLayout implements View.OnClickListener {

    /**
     * Last bean accepted by setHtmlBean; null until then, and getUrl, getImgUrl and setImgUrl
     * depend on it.
     */
    private CVDHtmlSourceContent content;
    private boolean editMode;
    private TextView errorView;
    private ProgressBar progressBar;
    private ImageView coverImage;
    private TextView titleView;
    private PreviewContentListener contentListener;
    private ImageView editImageView;
    private ImageView editTitleView;
    private EditImageListener editImageListener;
    private View imageContainer;
    private TextView categoryView;

    public PreviewHtmlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreviewHtmlView);
        // The edit-mode attribute picks the edit layout, and the choice is fixed for the view's life.
        editMode = typedArray.getBoolean(R.styleable.PreviewHtmlView_previewEditMode, false);
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        if (!editMode) {
            inflate(getContext(), R.layout.layout_preview, this);
        } else {
            inflate(getContext(), R.layout.layout_preview_edit, this);
            // These views are found only in the edit layout and stay null otherwise, hence the
            // editMode check in setCommonVisibility.
            editImageView = (ImageView)findViewById(R.id.preview_edit_img_iv);
            editTitleView = (ImageView)findViewById(R.id.preview_edit_title_iv);
            editImageView.setOnClickListener(this);
            editTitleView.setOnClickListener(this);
        }

        // Found after either inflate, so both layouts must provide these ids.
        categoryView = (TextView)findViewById(R.id.preview_category_tv);
        errorView = (TextView)findViewById(R.id.preview_error_tv);
        progressBar = (ProgressBar)findViewById(R.id.preview_progress_bar);
        coverImage = (ImageView)findViewById(R.id.preview_img_iv);
        imageContainer = findViewById(R.id.preview_img_view);
        titleView = (TextView)findViewById(R.id.preview_title_tv);
    }

    /**
     * 设置HTML预览模块里面的标题和图片的可见性
     */
    private void setCommonVisibility(int visibility) {
        // Returns early when the title already has the requested visibility and treats the other
        // card views as matching it.
        if (titleView.getVisibility() == visibility) {
            return;
        }

        coverImage.setVisibility(visibility);
        imageContainer.setVisibility(visibility);
        titleView.setVisibility(visibility);

        if (editMode) {
            editImageView.setVisibility(visibility);
            editTitleView.setVisibility(visibility);
        }
    }

    public void postShowPreview(String url) {
        // View.post runs the update on the UI thread, so a background thread may call this; the
        // tag check happens when the runnable runs.
        post(() -> showPreviewState(url));
    }

    final void showPreviewState(String url) {
        if (isTagMatch(url)) {
            // INVISIBLE keeps the card's space so its size does not jump while loading.
            setCommonVisibility(View.INVISIBLE);
            ViewUtils2.setGone(errorView, true);
            ViewUtils2.setVisible(progressBar, true);
        }
    }

    private boolean isTagMatch(String url) {
        // A missing tag matches nothing; the tag must be a String or the cast throws.
        String tag = (String)getTag(R.id.preview_item_tag_key);
        return tag != null && tag.equals(url);
    }

    public void postShowError(String url) {
        post(() -> showErrorState(url));
    }

    final void showErrorState(String url) {
        if (isTagMatch(url)) {
            setCommonVisibility(View.INVISIBLE);

            ViewUtils2.setGone(progressBar, true);
            ViewUtils2.setVisible(errorView, true);

            // The listener is told only when the URL matches the tag.
            if (contentListener != null) {
                contentListener.onError();
            }
        }
    }

    private void showContent() {
        setCommonVisibility(View.VISIBLE);
        ViewUtils2.setGone(errorView, true);
        ViewUtils2.setGone(progressBar, true);
    }

    public void setHtmlBean(CVDHtmlSourceContent bean) {
        // bean must be non-null; a bean for a URL other than the tag is ignored.
        if (isTagMatch(bean.getUrl())) {
            this.content = bean;
            showContent();
            // Loads a 300 by 300 center-cropped image with a placeholder until it arrives.
            Glide.with(getContext()).load(bean.getImage())
                    .override(300, 300)
                    .placeholder(R.mipmap.ic_zhanwei_tu)
                    .centerCrop()
                    .into(new CenterCropDrawableTarget(coverImage));
            // Falls back to the description when the title is empty.
            titleView.setText(StringUtils.isEmpty(bean.getTitle()) ? bean.getDescription() : bean.getTitle());
            if (contentListener != null) {
                contentListener.onContentLoaded(content);
            }
        }
    }

    /**
     * Skips the tag check and does not set content, so the listener gets the current content,
     * which may be null.
     */
    public void showPreview(String title, String imgUrl) {
        showContent();
        Glide.with(getContext()).load(imgUrl)
                .override(300, 300)
                .placeholder(R.mipmap.ic_zhanwei_tu)
                .centerCrop()
                .into(new CenterCropDrawableTarget(coverImage));
        titleView.setText(title);

        if (contentListener != null) {
            contentListener.onContentLoaded(content);
        }
    }

    public boolean isLoading() {
        // isShown is true only when the bar and every ancestor are visible.
        return progressBar.isShown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_edit_img_iv:
                if (editImageListener != null) {
                    editImageListener.onEditImageClick();
                }
                break;
            case R.id.preview_edit_title_iv:
                titleView.setEnabled(true);
                titleView.setFocusable(true);
                titleView.setFocusableInTouchMode(true);
                titleView.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state rather than only showing it.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    /**
     * 设置预览图片的url
     * @param imgUrl imgUrl
     */
    public void setImgUrl(String imgUrl) {
        // Ignored before setHtmlBean has set content; this load has no placeholder.
        if (content != null) {
            content.setImage(imgUrl);

            Glide.with(getContext()).load(imgUrl)
                    .override(300, 300)
                    .centerCrop()
                    .into(coverImage);
            if (contentListener != null) {
                contentListener.onContentLoaded(content);
            }
        }

    }

    public String getTitle() {
        String title = null;
        // Edit mode returns the on-screen text, which the user may have changed; view mode returns
        // the bean's title, or null with no bean.
        if (editMode) {
            title = titleView.getText().toString();
        } else if (content != null) {
            title = content.getTitle();
        }
        return title;
    }

    public String getUrl() {
        return content != null ? content.getUrl() : null;
    }

    public String getImgUrl() {
        // Null outside edit mode even when content exists.
        return (editMode && content != null) ?  content.getImage() : null;
    }

    public void setEditImageListener(EditImageListener editImageListener) {
        this.editImageListener = editImageListener;
    }

    public void setContentListener(PreviewContentListener contentListener) {
        this.contentListener = contentListener;
    }

    public interface EditImageListener {
        void onEditImageClick();
    }

    public interface PreviewContentListener {
        void onError();

        void onContentLoaded(CVDHtmlSourceContent content);
    }
}
