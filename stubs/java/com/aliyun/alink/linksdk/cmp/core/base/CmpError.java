// Stand-in for the Aliyun LinkSDK connection layer: error type (instanceof target only).
package com.aliyun.alink.linksdk.cmp.core.base;

public class CmpError {
}
