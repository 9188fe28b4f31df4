package app.mvp.view;

/** The view side of the trade table and position presenters: a BaseView2 under the name they use. */
public interface BaseView extends BaseView2 {
}
