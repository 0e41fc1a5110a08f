// Stand-in for the YSDK billing callback.
package com.tencent.ysdk.module.pay;

public interface PayListener {

    void OnPayNotify(PayRet payRet);
}
