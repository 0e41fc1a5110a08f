// Stand-in for the YSDK anti-addiction notice.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
}
