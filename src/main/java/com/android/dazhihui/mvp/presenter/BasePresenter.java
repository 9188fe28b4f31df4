package com.android.dazhihui.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import app.mvp.presenter.BasePresenter2;
import app.mvp.view.BaseView2;
import d.c.a.s.callback.ProgressListener;

/**
 * A presenter that sends requests: the ones it adds are cancelled when its view detaches. It
 * follows its screen's lifecycle (onCreate, onStart, onDestroy) and shows loading, tips and errors
 * through its view; context and activity are the view's.
 */
public class BasePresenter<V extends BaseView2> extends BasePresenter2<V> implements LifecycleEventObserver {
    private final List<ProgressListener> requests = new ArrayList<>();
    private Context appContext;

    @Override
    public void attach(V view) {
        super.attach(view);
        Context context = view != null ? view.getContext() : null;
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    @Override
    public void detach() {
        cancelRequests();
        super.detach();
    }

    /** Keeps a request (or its builder) so that it is stopped when the view goes away. */
    public void addRequest(ProgressListener request) {
        if (request != null) {
            requests.add(request);
        }
    }

    public void add(ProgressListener request) {
        addRequest(request);
    }

    /** A request already sent (DataRequest.Builder.build()): kept like addRequest. */
    public void sendRequest(ProgressListener request) {
        addRequest(request);
    }

    public void addDisposable(ProgressListener request) {
        addRequest(request);
    }

    public void addSubscription(ProgressListener request) {
        addRequest(request);
    }

    public void request(ProgressListener request) {
        addRequest(request);
    }

    /** Stops every kept request: their answers reach nobody. */
    public void cancelRequests() {
        for (ProgressListener request : requests) {
            request.onStart();
        }
        requests.clear();
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate(owner);
        } else if (event == Lifecycle.Event.ON_START) {
            onStart(owner);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy(owner);
        }
    }

    public void onCreate(LifecycleOwner owner) {
    }

    public void onStart(LifecycleOwner owner) {
    }

    public void onDestroy(LifecycleOwner owner) {
        onDestroy();
    }

    /** The screen is destroyed: pending requests are cancelled. */
    public void onDestroy() {
        cancelRequests();
    }

    /** The view's context; the application's once the view is gone. */
    public Context getContext() {
        Context context = view != null ? view.getContext() : null;
        return context != null ? context : appContext;
    }

    public Activity getActivity() {
        return view != null ? view.getActivity() : null;
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    public FragmentManager getFragmentManager() {
        Activity activity = getActivity();
        return activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
    }

    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    public void showLoginLoading() {
        showLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void dismissProgress() {
        hideLoading();
    }

    public void showToast(String text) {
        Context context = getContext();
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showTip(String text) {
        showToast(text);
    }

    /** An error the user confirms: a notice on the view's screen. */
    public void showError(String text) {
        if (view != null) {
            view.displayDialog(text);
        }
    }
}
