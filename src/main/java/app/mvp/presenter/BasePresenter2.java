package app.mvp.presenter;

import app.mvp.view.BaseView2;

/**
 * Holds the view it drives between attach and detach; the screen attaches itself on create and
 * detaches on destroy.
 */
public class BasePresenter2<V extends BaseView2> {
    public V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
