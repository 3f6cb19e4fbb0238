/*
 * Extends BaseActivity with HomeFragment as stack root, then in onCreated swaps in its own layout
 * with a backdrop image and a side menu that holds MineFragment. Missed-call pushes open the menu,
 * whether they come in the launching intent or a later one. Back closes an open menu before the
 * stack sees it, and closing the drawer notifies ObserverManager's observers.
 */
package com.dranetor.yeti.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.receiver.IMReceiver;
import com.dranetor.yeti.ui.base.BaseActivity;
import com.dranetor.yeti.ui.base.SideMenu;
import com.dranetor.yeti.ui.home.mine.MineFragment;
import com.dranetor.yeti.util.ObserverManager;

/**
 * The home screen, where splash, sign-in and age land: the pager of HomeFragment over an image
 * backdrop, and the side menu with the profile.
 */
public class HomeActivity extends BaseActivity {
    private ImageView backdrop;

    @Override
    protected BaseView2 getRootFragment() {
        // A new instance each call; BaseActivity asks for it only on a fresh start.
        return new HomeFragment();
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // The stack's fragments are added once onCreate is over, into this layout's container.
        setContentView(R.layout.activity_home);
        backdrop = (ImageView) findViewById(R.id.home_backdrop);
        // Fills BaseActivity's menu field, which onPush and onBackPressed need, so it must be set
        // before onPush runs below.
        menu = (SideMenu) findViewById(R.id.side_menu);
        menu.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // The visible page shows its own image again.
                ObserverManager.getInstance().notifyChanged();
            }
        });
        // After recreation the fragment manager restores MineFragment itself, so adding it again
        // would give two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.side_menu_container, new MineFragment()).commit();
        }
        onPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onPush(intent);
    }

    /**
     * A missed-call push opens the side menu, where the profile shows the missed calls.
     */
    private void onPush(Intent intent) {
        // A missing extra reads as 0.
        if (intent.getIntExtra("extra_push_type", 0) == IMReceiver.TYPE_MISS_CALL) {
            menu.open();
        }
    }

    /**
     * Shows an image (url or local file path) as the backdrop of the home screen.
     */
    public void loadAvatar(String urlOrPath) {
        // Center-crop fills the backdrop, cutting off whatever overflows.
        Glide.with(this).load(urlOrPath).centerCrop().into(backdrop);
    }

    @Override
    public void onBackPressed() {
        if (menu.isOpen()) {
            menu.close();
        } else {
            super.onBackPressed();
        }
    }
}
