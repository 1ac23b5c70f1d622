package com.jalbetra.news.page.news.presenter;

/**
 * 页面管理类的基类
 */
public abstract class BasePresenter {
}
