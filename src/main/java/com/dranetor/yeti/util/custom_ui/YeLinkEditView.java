/*
 * A composite editor for a shared link, inflated from one layout, that shows a progress, error or
 * content state and, within content, an article, image or add-link mode. Results arrive keyed by
 * url and are applied only while the url equals the view's tag under preview_item_tag_key, so a
 * view reused for another item drops answers meant for the old one. setHtmlBean stores the
 * accepted source, which setImgUrl, getUrl and getImgUrl then read. Listeners hear when a preview
 * fails or a source is ready, and when an add control is tapped.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dranetor.yeti.R;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.glide.CenterCropDrawableTarget;
import com.dranetor.yeti.util.htmlpreview.CVDHtmlSourceContent;

public class YeLinkEditView extends FrameLayout implements View.OnClickListener {

    /**
     * Optional; taps on the add controls do nothing while it is null.
     */
    private EditImageListener editImageListener;

    @BindView(R.id.add_link_fl)
    LinearLayout mAddLinkFl;
    @BindView(R.id.img_iv)
    ImageView mImgIv;
    @BindView(R.id.category_tv)
    TextView mCategoryTv;
    /**
     * Title editor used in image mode; getTitle and showTitleKeyboard fall back to it when the
     * article editor is not shown.
     */
    @BindView(R.id.title_tv)
    EditText mTitleEdt;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.error_tv)
    TextView mErrorTv;
    @BindView(R.id.article_add_img_iv)
    ImageView mArticleAddImgIv;
    @BindView(R.id.article_title_edt)
    EditText mArticleTitleEdt;
    @BindView(R.id.article_layout)
    LinearLayout mArticleLayout;

    /**
     * The Link source.
     */
    private CVDHtmlSourceContent htmlSource;
    /**
     * The Listener.
     */
    private ContentListener contentListener;

    public YeLinkEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreviewHtmlView);
        //这里是获取自定义属性的样例
        a.recycle();
        initView();


    }

    private void initView() {
        // Inflation must come before binding, because ButterKnife looks up the fields among the
        // children this call adds.
        inflate(getContext(), R.layout.layout_preview_edit_new, this);
        ButterKnife.bind(this);
    }

    /**
     * 统一控制显隐
     *
     * @param visibility the visibility
     */
    private void setCommonVisibility(final int visibility) {
        // Applies one visibility to the five content views; each caller sets the progress and
        // error views separately.
        ViewUtils2.setVisibility(mAddLinkFl, visibility);
        ViewUtils2.setVisibility(mArticleLayout, visibility);
        ViewUtils2.setVisibility(mImgIv, visibility);
        ViewUtils2.setVisibility(mTitleEdt, visibility);
        ViewUtils2.setVisibility(mCategoryTv, visibility);
    }

    /**
     * Show progress async.
     *
     * @param url the url
     */
    public void showProgressAsync(final String url) {
        // Posting defers the work to the UI thread's queue. The tag is compared when the runnable
        // runs, not when it is posted, so retagging in between cancels the update.
        post(() -> showProgressIfTagged(url));
    }

    /**
     * Show progress if tagged.
     *
     * @param url the url
     */
    final void showProgressIfTagged(String url) {
        // The progress bar shows only for the url that is currently tagged.
        if (isCurrentTag(url)) {
            setCommonVisibility(View.INVISIBLE);
            ViewUtils2.setGone(mErrorTv, true);
            ViewUtils2.setVisible(mProgressBar, true);
        }
    }

    private boolean isCurrentTag(String url) {
        // Returns false when no tag is set, so nothing is shown until a caller tags the view with
        // the url being loaded.
        final String currentTag = (String) getTag(R.id.preview_item_tag_key);
        if (currentTag == null) {
            return false;
        }
        return currentTag.equals(url);
    }

    /**
     * Show error async.
     *
     * @param url the url
     */
    public void showErrorAsync(final String url) {
        // Same deferral and tag check as showProgressAsync.
        post(() -> showErrorIfTagged(url));
    }

    /**
     * Show error if tagged.
     *
     * @param url the url
     */
    final void showErrorIfTagged(String url) {
        if (isCurrentTag(url)) {
            setCommonVisibility(View.INVISIBLE);
            ViewUtils2.setGone(mProgressBar, true);
            ViewUtils2.setVisible(mErrorTv, true);
            // The failure is reported only while the url still matches the tag.
            if (contentListener != null) {
                contentListener.onPreviewFailed();
            }
        }
    }

    /**
     * Show content layout.
     */
    private void showContentLayout() {
        setCommonVisibility(View.VISIBLE);
        ViewUtils2.setGone(mErrorTv, true);
        ViewUtils2.setGone(mProgressBar, true);
    }


    /**
     * Sets html bean.
     *
     * @param htmlSource the html bean
     */
    public void setHtmlBean(CVDHtmlSourceContent htmlSource) {
        // The image is cleared on the passed source before the tag check, so even a source that is
        // then rejected loses its image.
        htmlSource.setImage(null);
        if (isCurrentTag(htmlSource.getUrl())) {
            this.htmlSource = htmlSource;
            // showContentLayout first makes all content views visible, then showArticleLayout
            // narrows them to the article mode.
            showContentLayout();
            showArticleLayout();

            //标题为空时使用描述
            String title = StringUtils.isEmpty(htmlSource.getTitle()) ? htmlSource.getDescription() : htmlSource.getTitle();
            // Falls back to the description when StringUtils.isEmpty reports the title as empty.
            mArticleTitleEdt.setText(title);

            if (contentListener != null) {
                // The listener is notified only for an accepted source.
                contentListener.onHtmlSourceReady(htmlSource);
            }
        }
    }

    /**
     * Show article layout.
     */
    public void showArticleLayout() {
        // Article mode shows only mArticleLayout among the content views and hides progress and
        // error.
        ViewUtils2.setVisible(mArticleLayout, true);
        ViewUtils2.setVisible(mAddLinkFl, false);
        ViewUtils2.setVisible(mImgIv, false);
        ViewUtils2.setVisible(mTitleEdt, false);
        ViewUtils2.setVisible(mCategoryTv, false);


        ViewUtils2.setGone(mErrorTv, true);
        ViewUtils2.setGone(mProgressBar, true);
    }

    /**
     * Show image layout.
     */
    public void showImageLayout() {
        ViewUtils2.setVisible(mArticleLayout, false);
        ViewUtils2.setVisible(mAddLinkFl, false);
        ViewUtils2.setVisible(mImgIv, true);
        ViewUtils2.setVisible(mTitleEdt, true);
        // Copies the article title into the image-mode editor, so text typed so far carries over.
        mTitleEdt.setText(mArticleTitleEdt.getText());
        ViewUtils2.setVisible(mCategoryTv, true);


        ViewUtils2.setGone(mErrorTv, true);
        ViewUtils2.setGone(mProgressBar, true);
    }

    /**
     * Show add link layout.
     */
    public void showAddLinkLayout() {
        ViewUtils2.setVisible(mArticleLayout, false);
        ViewUtils2.setVisible(mAddLinkFl, true);
        ViewUtils2.setVisible(mImgIv, false);
        ViewUtils2.setVisible(mTitleEdt, false);
        ViewUtils2.setVisible(mCategoryTv, false);

        ViewUtils2.setGone(mErrorTv, true);
        ViewUtils2.setGone(mProgressBar, true);
    }

    /**
     * Show image link.
     *
     * @param title    the title
     * @param imageUrl the image url
     */
    public void showImageLink(String title, String imageUrl) {
        showContentLayout();
        // Requests a 300×300 center-cropped image and shows a placeholder until it arrives.
        Glide.with(getContext()).load(imageUrl).override(300, 300).placeholder(R.mipmap.ic_zhanwei_tu).centerCrop().into(new CenterCropDrawableTarget(mImgIv));
        mTitleEdt.setText(title);

        if (contentListener != null) {
            // Passes whatever htmlSource holds; this method does not set it, so it is null until
            // setHtmlBean has accepted a source.
            contentListener.onHtmlSourceReady(htmlSource);
        }
    }

    /**
     * Is progress showing boolean.
     *
     * @return the boolean
     */
    public boolean isProgressShowing() {
        // isShown is true only while the bar and each of its ancestors are visible and the bar is
        // attached to a window.
        return mProgressBar.isShown();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_edit_title_iv:
                // Makes the image-mode title editable and focused, then toggles the soft keyboard.
                mTitleEdt.setEnabled(true);
                mTitleEdt.setFocusable(true);
                mTitleEdt.setFocusableInTouchMode(true);
                mTitleEdt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    /**
     * Sets img url.
     *
     * @param imgUrl the img url
     */
    public void setImgUrl(String imgUrl) {
        // Ignored until setHtmlBean has accepted a source; the url is stored on that source, which
        // is where getImgUrl reads it.
        if (htmlSource != null) {
            showImageLayout();
            htmlSource.setImage(imgUrl);
            Glide.with(getContext()).load(imgUrl).override(300, 300).centerCrop().into(mImgIv);
        }
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        // Reads whichever editor is on screen; if the article editor is not shown, including when
        // this whole view is hidden, the image-mode editor's text is returned.
        return mArticleTitleEdt.isShown() ? mArticleTitleEdt.getText().toString() : mTitleEdt.getText().toString();
    }

    /**
     * Gets url.
     *
     * @return the url
     */
    public String getUrl() {
        // null until setHtmlBean has accepted a source.
        return htmlSource != null ? htmlSource.getUrl() : null;
    }

    /**
     * Gets img url.
     *
     * @return the img url
     */
    public String getImgUrl() {
        return htmlSource != null ? htmlSource.getImage() : null;

    }


    /**
     * Sets edit image listener.
     *
     * @param editImageListener the edit image listener
     */
    public void setEditImageListener(EditImageListener editImageListener) {
        this.editImageListener = editImageListener;
    }

    @OnClick({R.id.add_link_fl, R.id.article_add_img_iv})
    public void onViewClicked(View view) {
        // Each tap is forwarded only when an EditImageListener is set; the bindings deliver these
        // clicks debounced.
        switch (view.getId()) {
            case R.id.add_link_fl:
                if (editImageListener != null) {
                    editImageListener.onAddLinkRequested();
                }
                break;
            case R.id.article_add_img_iv:
                if (editImageListener != null) {
                    editImageListener.onAddImageRequested();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Show title keyboard.
     */
    public void showTitleKeyboard() {
        // Picks the same editor that getTitle reads.
        if (mArticleTitleEdt.isShown()) {
            ViewUtils2.showKeyboard(mArticleTitleEdt);
        } else {
            ViewUtils2.showKeyboard(mTitleEdt);
        }
    }

    /**
     * The interface Content listener.
     */
    public interface ContentListener {
        /**
         * On preview failed.
         */
        void onPreviewFailed();

        /**
         * On html source ready.
         *
         * @param html the html
         */
        void onHtmlSourceReady(CVDHtmlSourceContent html);
    }

    /**
     * The interface Edit image listener.
     */
    public interface EditImageListener {
        /**
         * On add link requested.
         */
        void onAddLinkRequested();

        /**
         * On add image requested.
         */
        void onAddImageRequested();
    }

    /**
     * Sets content listener.
     *
     * @param contentListener the content listener
     */
    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }
}
