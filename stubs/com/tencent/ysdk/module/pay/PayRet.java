// Stand-in for the YSDK billing answer; as made, it is unpaid.
package com.tencent.ysdk.module.pay;

public class PayRet {

    public int ret = -1;
    public int flag = -1;
    public int payState = -1;
}
