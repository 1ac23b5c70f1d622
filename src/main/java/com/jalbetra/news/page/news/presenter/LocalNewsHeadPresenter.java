/*
 * Drives the head area of the local-news page: it binds a menu grid and a healthy-entry layout
 * from the given root view, asks a LocalNewsContainerPresenter for the menu, and receives the
 * items back through showNewsList as that presenter's view. The enabled flag decides whether the
 * healthy layout is shown at all. Its two clicks either open StepActivity through the container
 * fragment or open an extra URL slot with a token. release forwards to the inner presenter's draw
 * when one exists.
 */
package com.jalbetra.news.page.news.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalbetra.news.R;
import com.jalbetra.news.page.news.adapter.HeadMenuAdapter;
import com.jalbetra.news.page.news.fragment.LocalNewsContainerFragment;
import com.jalbetra.news.page.usercenter.activity.StepActivity;
import com.jalbetra.news.page.widget.LocalNewsHeadHealthyLayout;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.utils.AdJumpHelper;

import java.util.List;

import com.jalbetra.news.page.news.contract.LocalNewsContract;

public class LocalNewsHeadPresenter extends BasePresenter implements LocalNewsContract.View,
        LocalNewsHeadHealthyLayout.OnHeadItemClickListener {
    private RecyclerView headMenuView;
    private HeadMenuAdapter headAdapter;
    private Context context;
    private LocalNewsContainerFragment containerFragment;
    private LocalNewsContainerPresenter presenter;
    private boolean enabled;

    public LocalNewsHeadPresenter(RxFragment fragment, View rootView, boolean enabled) {
        // The cast requires the fragment to be a LocalNewsContainerFragment; any other RxFragment
        // throws ClassCastException here.
        this.containerFragment = (LocalNewsContainerFragment) fragment;
        this.context = fragment.getContext();
        this.enabled = enabled;
        bindViews(rootView);
        // The inner presenter gets this object as its view. setupRecycler runs before loadMenu, so
        // the adapter exists before the menu request is issued.
        presenter = new LocalNewsContainerPresenter(fragment.getActivity(), this);
        setupRecycler();
        loadMenu();
    }

    private void bindViews(View rootView) {
        this.headMenuView = rootView.findViewById(R.id.id_fragment_news_local_head_menu);
        LocalNewsHeadHealthyLayout healthyLayout = rootView.findViewById(R.id.id_fragment_news_local_head_healthy);
        healthyLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        healthyLayout.setOnHeadItemClickListener(this);
    }


    private void setupRecycler() {
        headAdapter = new HeadMenuAdapter();
        // The menu is laid out as a grid of five columns.
        headMenuView.setLayoutManager(new GridLayoutManager(context, 5));
        headMenuView.setAdapter(headAdapter);
    }

    private void loadMenu() {
        presenter.getLocalNewsMenu();
    }

    @Override
    public void release() {
        if (presenter != null) {
            presenter.draw();
        }
    }

    @Override
    public void showNewsList(List<NewsEntity> items) {
        // Clearing before appending makes each delivery replace the whole menu; a null list leaves
        // the grid empty.
        headAdapter.clearAll();
        if (items != null)
            headAdapter.appendAll(items);
        headAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onStepClick(View view) {
        containerFragment.openActivity(StepActivity.class);
    }

    @Override
    public void onHealthClick(View view) {
        AdJumpHelper.openUrlWithToken("", NetConfig.ExtraUrls.slot17);
    }
}
