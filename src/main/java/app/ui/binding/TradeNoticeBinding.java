/*
 * Holds the views of a notice bar layout whose root is a ConstraintLayout: a background container,
 * two images, a nested title bar and a VerticalMarqueeView. inflate builds the tree unattached and
 * delegates to bind. bind checks constraint_layout, imageClose, imageNotice, layoutHead and
 * vmNotice in that order and throws naming the first that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.VerticalMarqueeView;

/**
 * 交易界面 - 公告栏布局
 */
public final class TradeNoticeBinding {
  /**
   * The layout root itself, distinct from constraintLayout, which is a child found by the
   * constraint_layout id.
   */
  public final ConstraintLayout rootView;

  // 背景容器
  public final ConstraintLayout constraintLayout;

  // 关闭按钮
  public final ImageView imageClose;

  // 图标
  public final ImageView imageNotice;

  // 标题
  public final TitleBarBinding header;

  // 公告
  public final VerticalMarqueeView noticeView;

  /**
   * Takes header as an already bound TitleBarBinding rather than its container view.
   */
  public TradeNoticeBinding(ConstraintLayout rootView, ConstraintLayout constraintLayout,
                             ImageView imageClose, ImageView imageNotice,
                             TitleBarBinding header, VerticalMarqueeView noticeView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imageClose = imageClose;
    this.imageNotice = imageNotice;
    this.header = header;
    this.noticeView = noticeView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TradeNoticeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_view_trade_3x_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TradeNoticeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = rootView.findViewById(id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageNotice;
      ImageView imageNotice = rootView.findViewById(id);
      if (imageNotice == null) {
        break missingId;
      }

      id = R.id.layoutHead;
      // The header container is fetched as a plain View and passed to TitleBarBinding.bind; if
      // that nested bind throws, its exception leaves this method and the check of vmNotice never
      // runs.
      View layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }
      TitleBarBinding header = TitleBarBinding.bind(layoutHead);

      // The view with id vmNotice is stored in the noticeView field.
      id = R.id.vmNotice;
      VerticalMarqueeView vmNotice = rootView.findViewById(id);
      if (vmNotice == null) {
        break missingId;
      }

      return new TradeNoticeBinding((ConstraintLayout) rootView, constraintLayout, imageClose,
          imageNotice, header, vmNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
