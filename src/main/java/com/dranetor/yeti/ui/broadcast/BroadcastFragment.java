/*
 * Shows one category's broadcasts in a paged RecyclerView with a header row at position 0 and a
 * footer row at the end, so adapter positions sit one above data indexes. Items with a non-empty
 * image use the image layout and the rest use the article layout. The category travels in the
 * fragment arguments and is read when the presenter is built. Scrolling shows or hides the parent
 * HomeFragment's bottom bar. Whenever the list settles, resumes or becomes visible, the first
 * fully visible item's image goes to HomeActivity.loadAvatar, and a successful follow reloads the
 * list.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.R;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.api.Pagination;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.Category;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.ui.base.ListPageFragment;
import com.dranetor.yeti.ui.callstart.CallStartActivity;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.home.HomeFragment;
import com.dranetor.yeti.ui.web.WebActivity;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.ObserverManager;
import com.dranetor.yeti.util.StringUtils;

import java.util.List;

/**
 * 文章列表
 */
public class BroadcastFragment extends ListPageFragment<BasePresenter, RecyclerView.ViewHolder, Broadcast> implements
    BroadcastContract.BroadcastView<Broadcast>, ObserverManager.Observer {

  /**
   * Set only in createBroadcastPresenter from the arguments, and null until then.
   */
  private Category category;
  private SparseBooleanArray shownPositions;
  /**
   * View type codes returned by getItemViewType and switched on in createViewHolder. Any code
   * other than footer, header or image falls through to the article layout.
   */
  private final int viewTypeHeader = 1;
  private final int viewTypeFooter = 2;
  private final int viewTypeImg = 3;
  private final int viewTypeArticle = 4;
  private String TAG = "BroadcastFragment";

  public BroadcastFragment() {}

  @Override
  public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
      int viewType) {
    return createViewHolder(parent, viewType);
  }

  @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder,
      int position) {
    // The cast holds because every branch of createViewHolder builds a BaseViewHolder.
    bindItemViewHolder((BaseViewHolder) holder, position);
  }

  @Override protected BasePresenter createPresenter() {
    // The presenter comes from createBroadcastPresenter, which subclasses can override.
    return createBroadcastPresenter();
  }

  public static BroadcastFragment newInstance(Category category) {
    BroadcastFragment fragment = new BroadcastFragment();
    // Kept in the arguments, so a fragment the system recreates has its category too.
    Bundle args = new Bundle();
    args.putInt("category_id", category.getId());
    args.putString("category_name", category.getName());
    fragment.setArguments(args);
    return fragment;
  }

  protected BroadcastContract.BroadcastPresenter createBroadcastPresenter() {
    // getArguments is null unless the fragment came from newInstance, so a fragment built with the
    // bare constructor fails here.
    category = new Category(getArguments().getInt("category_id"), getArguments().getString("category_name"));
    return new BroadcastPresenterImpl(getActivity(), this, category);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the removeListener call in onDestroy. onChanged can therefore arrive while the
    // view is gone, which is why refreshHomeImage checks for a null list.
    ObserverManager.getInstance().addListener(this);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_broadcast, container, false);
  }

  public void bindItemViewHolder(BaseViewHolder holder, int position) {
    // Header and footer rows bind nothing. Data rows shift down by one: adapter position 3 binds
    // list item 2, because position 0 is the header.
    if ((getItemViewType(position) == viewTypeImg) || (getItemViewType(position) == viewTypeArticle)) {
      super.bindItemViewHolder(holder, position - 1);

      Broadcast broadcast = getItem(position - 1);
      // The holder class was chosen in createViewHolder from the same view type, so it decides
      // which bindData runs. Both receive the presenter cast to BroadcastPresenter, which is what
      // createBroadcastPresenter supplies.
      if (holder instanceof BroadcastImgHolder) {
        ((BroadcastImgHolder)holder).bindData(getActivity(), (BroadcastContract.BroadcastPresenter)presenter, broadcast);
      } else if (holder instanceof  BroadcastArtcleHolder) {
        ((BroadcastArtcleHolder)holder).bindData(getActivity(), (BroadcastContract.BroadcastPresenter)presenter, broadcast);
      }
    }
  }

  private void openBroadcast(Broadcast broadcast) {
    Intent intent = new Intent(getActivity(), WebActivity.class);
    intent.putExtra("extra_broadcast", broadcast);
    getActivity().startActivity(intent);
  }

  @Override
  public void onDataLoaded(List data, Pagination pagination) {
    super.onDataLoaded(data, pagination);
    // Only the page the user is looking at, as judged by the overridden getUserVisibleHint, pushes
    // its first item's image to the home avatar. The cast requires the host activity to be a
    // HomeActivity.
    if (getUserVisibleHint() && data != null && data.size() > 0) {
      ((HomeActivity)getActivity()).loadAvatar(((Broadcast) data.get(0)).getImage());
    }
  }

  private void startCall(User user, Broadcast broadcast) {
    if (user.getId() == UserManager.getUserId()) {
      MessageUtils.showToast(getActivity(), "不能与自己通话");
    } else {
      Intent intent = new Intent(getActivity(), CallStartActivity.class);
      intent.putExtra("extra_user", user);
      intent.putExtra("extra_broadcast", broadcast);
      getActivity().startActivity(intent);
    }
  }

  @Override public int getItemCount() {
    // Adds two extra rows, the header and the footer. With 10 items the adapter reports 12,
    // covering positions 0 through 11.
    return super.getItemCount() + 2;
  }

  public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
    BaseViewHolder holder;
    if (viewType == viewTypeFooter) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.fragment_broadcast_footer_item, parent, false);
      holder = new BaseViewHolder(view);
    } else if (viewType == viewTypeHeader) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.fragment_broadcast_header_item, parent, false);
      holder = new BaseViewHolder(view);
    } else if (viewType == viewTypeImg) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_broadcast_img, parent, false);
      holder = new BroadcastImgHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_broadcast_article, parent, false);
      holder = new BroadcastArtcleHolder(view);
    }
    return holder;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    shownPositions = new SparseBooleanArray();
    getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
      private int scrollOffset;

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Refreshes the avatar once scrolling stops, not on every scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          refreshHomeImage();
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Without a parent HomeFragment there is no bar to toggle. Scrolls during item animations
        // are also ignored.
        if (getParentFragment() == null || recyclerView.isAnimating()) return;
        // Only a step larger than 30 pixels in one event counts. A dy of 45 shows the bar, a dy of
        // -45 hides it, and any step from -30 to 30 leaves the bar as it is.
        if (dy > 30) {
          showHomeBar();
        } else if (dy < -30) {
          hideHomeBar();
        }
      }

      private void hideHomeBar() {
        ((HomeFragment) getParentFragment()).setBottomVisible(false);
      }

      private void showHomeBar() {
        ((HomeFragment) getParentFragment()).setBottomVisible(true);
      }
    });
  }

  private void refreshHomeImage() {
    // Reached from lifecycle and observer paths that can run before the view exists, so a missing
    // list or layout manager ends the method early.
    if (getRecyclerView() == null || getRecyclerView().getLayoutManager() == null) return;
    int firstVisibleItemPosition =
        ((LinearLayoutManager) getRecyclerView().getLayoutManager())
            .findFirstCompletelyVisibleItemPosition();
    // Drops the header offset to get a data index. Position 4 becomes index 3. Position 0 stays 0,
    // so a fully visible header still selects the first item.
    if (firstVisibleItemPosition > 0) {
      firstVisibleItemPosition -= 1;
    }
    // Rejects -1, which means nothing is fully visible, and the footer. With 10 items getItemCount
    // is 12, so only indexes 0 to 9 pass, and the footer at position 11 (index 10) is turned away.
    if (firstVisibleItemPosition < 0
        || firstVisibleItemPosition >= (getItemCount() - 2)) {
      return;
    }
    ((HomeActivity)getActivity()).loadAvatar(getItem(firstVisibleItemPosition).getImage());
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Uses the overridden getUserVisibleHint, so a page whose parent is hidden does not refresh.
    if (getUserVisibleHint()) {
      refreshHomeImage();
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (getUserVisibleHint()) {
      refreshHomeImage();
    }
  }

  @Override public boolean getUserVisibleHint() {
    // Counts as visible only when the system hint is set and the parent fragment exists and is not
    // hidden. A fragment without a parent therefore never counts as visible.
    return super.getUserVisibleHint()
        && getParentFragment() != null && !getParentFragment().isHidden();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) refreshHomeImage();
  }

  @Override public void showError(String message) {
    stopRefresh();
    // A failed load-more keeps the items and frees the listener, so the next scroll asks again.
    if (!isEmpty()) {
      setEndlessEnabled(true);
    }
    MessageUtils.showToast(getContext(), message);
  }

  @Override
  public void onRequestFailed() {
    MessageUtils.showToast(getContext(), "获取数据出错");
  }

  @Override
  public void onRequestSuccess() {
    // A successful follow reloads the list through onRefresh.
    onRefresh();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Drops this fragment from the manager, balancing the addListener call in onCreate.
    ObserverManager.getInstance().removeListener(this);
  }

  @Override
  public int getItemViewType(int position) {
    // Position 0 is the header and the last position is the footer. In between, a non-null item
    // with a non-empty image gets the image layout and any other item gets the article layout.
    if (position == 0) {
      return viewTypeHeader;
    } else if (position >= getItemCount() - 1) {
      return viewTypeFooter;
    } else {
      return getItem(position - 1) != null && !StringUtils.isEmpty(getItem(position - 1).getImage()) ? viewTypeImg: viewTypeArticle;
    }
  }

  /**
   * ObserverManager callback. It refreshes the avatar only when this page is the visible one.
   */
  @Override public void onChanged() {
    if (getUserVisibleHint()) {
      refreshHomeImage();
    }
  }
}
