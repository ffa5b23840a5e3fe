/*
 * Binds AttachmentItemView's views with ButterKnife. It looks up imageView and textView in the
 * source view, stores them in the target's package-private fields, and sends image clicks to
 * target.OnClick through a debouncing listener. unbind clears both fields and the click listener.
 */
package cn.evnenix.mogo.dc.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;

public class AttachmentItemView_ViewBinding implements Unbinder {
  private AttachmentItemView target;

  private View imageClickView;

  @UiThread
  public AttachmentItemView_ViewBinding(AttachmentItemView target) {
    this(target, target);
  }

  @UiThread
  public AttachmentItemView_ViewBinding(final AttachmentItemView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks R.id.imageView.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'OnClick'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
    imageClickView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.infoTv, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentItemView target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;

    imageClickView.setOnClickListener(null);
    imageClickView = null;
  }
}
