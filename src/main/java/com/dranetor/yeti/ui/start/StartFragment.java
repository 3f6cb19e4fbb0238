/*
 * Shows the start animation and carries out the presenter's navigation decisions. Once the view is
 * created it asks the presenter to check login, and it reports when the animation ends or is
 * cancelled. Depending on the presenter's decision, it opens the home screen, or it requests
 * camera access through StartFragmentPermissions and then opens sign-in whether access is granted
 * or denied. Each of these navigations finishes the hosting activity.
 */
package com.dranetor.yeti.ui.start;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.login.LoginActivity;
import com.dranetor.yeti.util.MessageUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class StartFragment extends BasePresenterFragment implements StartContract.StartView {

    private LottieAnimationView animationView;

    @Override
    public void showToast(String message) {
        // Uses the activity as the context, so the fragment must still be attached when the
        // presenter reports a message.
        MessageUtils.showToast(getActivity(), message);
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return createStartPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_start, null);
        return view;
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showProgressDialog("请稍候...");
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void checkPermission() {
        // Leads to goToLogin, either at once when camera access is already held or after the user
        // grants or denies it.
        StartFragmentPermissions.requestCameraPermission(this);
    }

    @Override
    public void navigateHome() {
        // Finishing the host right after starting the next screen removes the start screen from
        // the back stack, so Back does not return to the splash.
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    protected StartContract.StartPresenter createStartPresenter() {
        // The presenter gets the activity as its context and this fragment as the view it drives.
        return new StartPresenterImpl(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // After the base setup, checkLogin starts the login check while the animation plays; the
        // presenter navigates only once both have finished, whichever comes last.
        super.onViewCreated(view, savedInstanceState);
        ((StartContract.StartPresenter) presenter).checkLogin();
        // The listener has to be attached here, while the view exists, so that the presenter hears
        // when the animation stops.
        animationView = (LottieAnimationView) view.findViewById(R.id.animation_view);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((StartContract.StartPresenter) presenter).onAnimationEnd();
            }

            // Cancelling counts as ending, so an interrupted animation cannot leave the presenter
            // waiting forever.
            @Override
            public void onAnimationCancel(Animator animation) {
                ((StartContract.StartPresenter) presenter).onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // The base class gets the result first, and the permission helper acts on it afterwards.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded so that the camera request's answer, granted or denied, goes on to sign-in.
        StartFragmentPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Package-private rather than private so StartFragmentPermissions can call it. It runs once
     * CAMERA is held, or once it is denied.
     */
    @NeedsPermission(android.Manifest.permission.CAMERA)
    void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Sign-in asks for the camera again when it opens, so a denial here still goes on to it.
     */
    @OnPermissionDenied(android.Manifest.permission.CAMERA)
    void onCameraDenied() {
        goToLogin();
    }
}
