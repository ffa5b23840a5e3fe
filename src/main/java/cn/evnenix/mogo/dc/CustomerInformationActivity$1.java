package cn.evnenix.mogo.dc;

import cn.evnenix.mogo.dc.bean.SelectorBean;
import cn.evnenix.mogo.dc.customer.CustomSelector;

/**
 * Result handler for the marital selector. It keeps the picked bean and shows its name.
 */
class CustomerInformationActivity$1 implements CustomSelector.ResultHandler {
  CustomerInformationActivity this$0;

  @Override
  public void handle(SelectorBean bean) {
    this.this$0.maritalSelection = bean;
    this.this$0.customer_marital.setText(bean.getName());
  }
}
